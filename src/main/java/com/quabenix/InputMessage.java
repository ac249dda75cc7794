/*
 * Edits one text value and returns it to the caller as a result. The caller's "typeValue" extra
 * chooses the title, hint and keyboard type, plus a maximum length for zip code and phone. On
 * submit the text is checked for those two types and, if it passes, is returned with result code
 * 1002 and the screen closes. Every other type is returned without a check, even when the text is
 * empty.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.utils.Utils;

@ContentView(R.layout.act_input)
public class InputMessage extends UIActivity {

    //标题
    @ViewInject(R.id.title)
    private TextView title;

    //输入内容
    @ViewInject(R.id.input)
    private EditText content;


    //输入项类型
    private String typeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The caller must pass "typeValue"; initTypeValue calls equals on it, so a missing extra
        // throws NullPointerException.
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
            // setResult hands this Intent back to whichever activity started this one for a
            // result, carrying the type key next to the entered value.
            Intent i = new Intent(this, TrialRegistration.class);
            i.putExtra("typeValue", typeValue);
            i.putExtra("value",content.getText().toString());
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
        // Only "zipcode" and "phone" are checked, by Utils.checkPost and Utils.checkPhone; every
        // other type counts as correct.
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
        // An unknown typeValue matches no branch and leaves the layout's title, hint and input
        // type unchanged.
        if (typeValue.equals("name")) {
            title.setText("真实姓名");
            content.setHint("请输入真实姓名");
            initType(0);
        } else if (typeValue.equals("address")) {
            title.setText("地址");
            content.setHint("请输入地址");
            initType(0);
        } else if (typeValue.equals("zipcode")) {
            title.setText("邮编");
            content.setHint("请输入邮编");
            // Numeric keyboard; the filter below replaces any filters already on the field and
            // caps input at 6 characters.
            initType(1);
            //设置最大字数
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if (typeValue.equals("phone")) {
            title.setText("手机号码");
            content.setHint("请输入手机号码");
            // Numeric keyboard capped at 11 characters by the replacing filter below.
            initType(1);
            //设置最大字数
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (typeValue.equals("city")) {
            title.setText("城市");
            content.setHint("请输入城市");
            initType(0);
        } else if (typeValue.equals("age")) {
            title.setText("年龄");
            content.setHint("请输入年龄");
            // Age gets a numeric keyboard but no length cap and no format check.
            initType(1);
        } else if (typeValue.equals("sex")) {
            title.setText("性别");
            content.setHint("请输入性别");
            initType(0);
        } else if (typeValue.equals("wx")) {
            title.setText("微信号");
            content.setHint("请输入微信");
            initType(0);
        } else if (typeValue.equals("vocation")) {
            title.setText("职业状况");
            content.setHint("请输入职业状况");
            initType(0);
        } else if (typeValue.equals("tryproduct")) {
            title.setText("最想试用的wellmaxx产品");
            content.setHint("请输入试用的wellmaxx产品");
            initType(0);
        }
    }

    /**
     * 判断输入类型
     *
     * @param index
     */
    private void initType(int index) {
        // Index 0 gives plain text and 1 numbers only; any other index keeps the current input
        // type.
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
