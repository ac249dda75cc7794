/*
 * Maps a radio button view id to one of three singleton fragments.
 */
package com.quabenix.comm;

import android.support.v4.app.Fragment;

import com.quabenix.R;
import com.quabenix.fragment.CXFragment;
import com.quabenix.fragment.GDFragment;
import com.quabenix.fragment.MsgFragment;

/**
 * 负责BaseFragment的获取
 *
 */
public class FragmentFactory {
    /**
     * Each known id returns that fragment class's getInstance result; any other index leaves
     * fragment null, so callers must handle a null return.
     */
    public static Fragment getInstanceByIndex(int index){
        Fragment fragment = null;
        switch (index){
            case R.id.radio:
                fragment = CXFragment.getInstance();
                break;
            case R.id.radio2:
                fragment = MsgFragment.getInstance();
                break;
            case R.id.radio3:
                fragment = GDFragment.getInstance();
                break;
        }
        return fragment;
    }
}
