/*
 * Base for the app's fragments: a short-toast helper, login state read from stored preferences,
 * and a static registry whose members can all drop their singletons at once.
 */
package com.quabenix.comm;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.quabenix.utils.SPUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

    //用于保存当前正在使用的fragment
    public static Fragment lastFragment;
    protected void showToast(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    public static Set<BaseFragment> fragments = new HashSet<BaseFragment>();

    /**
     * Calls clearInstance on each registered fragment without emptying the set; changing fragments
     * inside an override would break this loop's iteration.
     */
    public static void clearAllFragment(){
        for(BaseFragment item : fragments){
            item.clearInstance();
        }
    }

    /**
     * 清除单例对象
     */
    public abstract void clearInstance();

    public boolean isLogin(Context context){
        if(TextUtils.isEmpty(SPUtils.getLoginMessage(context))){
            return false;
        }
        return true;
    }


    /**
     * Returns the user.userId value from the stored login JSON, or an empty string when parsing
     * fails or either key is absent.
     */
    public String getUserId(Context context){
        String userId = "";
        try {
            JSONObject mainJSONObject = new JSONObject(SPUtils.getLoginMessage(context));
            JSONObject userJSONObject = mainJSONObject.getJSONObject("user");
            userId = userJSONObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }
}
