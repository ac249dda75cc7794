/*
 * Returns one entered value to the caller in the same way as InputMessage. It reads the
 * "typeValue" extra and, on submit, returns that key with the text of the input field under result
 * code 1002, after the same zip code and phone checks. Here the type only chooses the title, and
 * "skin" is accepted as an extra type.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

@ContentView(R.layout.act_input_listview)
public class InputMsgListViewAct extends UIActivity {

    //标题
    @ViewInject(R.id.title)
    private TextView title;

    //输入内容
    @ViewInject(R.id.input)
    private EditText content;

    //listview
    @ViewInject(R.id.input_listView)
    private XListView mListView;


    //输入项类型
    private String typeValue;

    private String[] sex = {"男", "女"};
    private String[] age = {"15-20岁", "21-25岁", "26-30岁", "31-35岁", "35岁以上"};
    private String[] city = {"北京", "深圳", "上海", "重庆", "黑龙江", "成都"};
    private String[] vaction = {"屌丝", "白领", "精英", "老总"};
    private String[] skin = {"香奈儿", "OLAY", "QuabeNix"};
    private String[] tryproduct = {"一号", "二号", "三号"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Must be present, because initTypeValue calls equals on it.
        typeValue = getIntent().getStringExtra("typeValue");
        initTypeValue();
    }

    @OnClick(R.id.title)
    public void goBack(View v) {
        finish();
    }

    //提交按钮及返回上一级
    @OnClick(R.id.subtmit)
    public void btnOther(View v){
        boolean isRight = judgeFormat();
        if (isRight){
            Utils.closeBoard(this);
            Intent i = new Intent(this, TrialRegistration.class);
            i.putExtra("typeValue", typeValue);
            i.putExtra("value",content.getText().toString());
            // The result code 1002 and the two extras are the same as in InputMessage.
            setResult(1002, i);
            finish();
        }else {
            showCenterToast("格式有误请重新输入");
        }
    }

    /**
     * 判断格式
     *
     */
    private boolean judgeFormat(){
        // Only "zipcode" and "phone" are checked. None of the types titled in initTypeValue is one
        // of these, so each of them passes.
        boolean isRight = true;
        if (typeValue.equals("zipcode")){
            isRight = Utils.checkPost(content.getText().toString());
        }else if (typeValue.equals("phone")){
            isRight = Utils.checkPhone(content.getText().toString());
        }
        return isRight;
    }

    /**
     * 判断来自哪里
     */
    private void initTypeValue() {
        // A type outside the six listed keeps the layout's title.
        if (typeValue.equals("sex")) {
            title.setText("性别");
        } else if (typeValue.equals("age")) {
            title.setText("年龄");
        }  else if (typeValue.equals("city")) {
            title.setText("城市");

        }  else if (typeValue.equals("vocation")) {
            title.setText("职业状况");

        }  else if (typeValue.equals("skin")) {
            title.setText("选择护肤品");

        } else if (typeValue.equals("tryproduct")) {
            title.setText("选择产品");

        }
    }

    /**
     * 判断输入类型
     *
     * @param index
     */
    private void initType(int index) {
        // Index 0 gives plain text and 1 numbers only; other values leave the input type alone.
        switch (index) {
            case 0:
                content.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            //数字
            case 1:
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }
}
