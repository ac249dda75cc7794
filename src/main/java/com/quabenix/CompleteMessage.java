/*
 * Collects the rest of a signed-in user's profile (avatar, birthday, gender, province and city)
 * and submits it as JSON. onCreate reads the user id, mobile and name from the stored login
 * message and starts fetching an upload token. The avatar path runs through a choice dialog, the
 * camera or gallery, a square crop, a local JPEG save and an upload keyed by user id and time,
 * whose success records useKey. Birthday and address come from wheel dialogs that write the date
 * text and the province and provinceCity fields. The submit button checks birthday and address,
 * then constructProfileJson reads all this shared state, and upDateProfile posts it and, on status
 * 0, stores the reply and restarts at MainTab.
 */
package com.quabenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.CompleteUser;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.MyAlertDialog;
import com.quabenix.wheel.AddressData;
import com.quabenix.wheel.OnWheelChangedListener;
import com.quabenix.wheel.WheelView;
import com.quabenix.wheel.adpters.AbstractWheelTextAdapter;
import com.quabenix.wheel.adpters.ArrayWheelAdapter;
import com.quabenix.wheel.wheelview.ScreenInfo;
import com.quabenix.wheel.wheelview.WheelMain;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_completemessage)
public class CompleteMessage extends Activity{

    /**
     * userId, mobile and userName are filled in that order by setUserMessage, so a missing key
     * leaves that field and every later one null.
     */
    private String userId;
    private String mobile;

    @ViewInject(R.id.birthday)
    private TextView birthday;

    @ViewInject(R.id.address)
    private TextView address;

    @ViewInject(R.id.mradioGroup)
    private RadioGroup radioGroup;

    @ViewInject(R.id.imageView)
    private CycleImageView imageview;
    /**
     * Gender code sent in the profile: "0" for the woman button and "1" for the man button, set by
     * checkedChangeListener.
     */
    private String gender;
    /**
     * Storage key of the last avatar upload that returned status 200; while it is null the profile
     * image URL is sent empty.
     */
    private String useKey;
    /**
     * Raw body of getToken's success response, passed to every avatar upload; it stays null until
     * that response arrives.
     */
    private String tokens;
    /**
     * Copy of the picked birthday text; the submitted value is read from the birthday TextView
     * instead.
     */
    private String mbrirthday;
   
    /**
     * Local path of the last saved crop, or null when savepic failed.
     */
    private String mImageIcon;

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the camera (1),
     * gallery (2) and crop (3) results apart.
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Camera output file in the external storage root; it is non-null only when takePic found
     * storage mounted.
     */
    private File tempFile;
    
    /**
     * 保存拍照后的图片路径
     */
    public static final String save = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quabenix/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before any injected field such as radioGroup is touched below.
        ViewUtils.inject(this);
        
        // Loads userId before anything else can use it.
        setUserMessage();
        password = SPUtils.getUser(this).getPassword();
        // The listener is attached before the first button is checked, so that check fires it and
        // gender starts with a value instead of null.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
        
        // Started here so the token request runs while the user fills in the form; upLoad reads
        // whatever tokens holds at upload time.
        getToken();
        
    }
    
    
    /**
     * Asks Constant.getToken for an upload token and keeps the whole response body as the token; a
     * failure leaves tokens unchanged.
     */
    public void getToken(){
        String url = Constant.getToken;
        HttpImpl.getInstance().getToken(new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                tokens = responseInfo.result;
            }
        }, url);
    }

    @OnClick(R.id.imageView)
    public void setImage(View view){
       changePhoto();
    }
    
    
    @OnClick(R.id.closebtn)
    public void goClosebtn(View view){
       finish();
    }
    
    /**
     * 选择照片方式
     */
    private void changePhoto() {
        // Index 0 starts the camera and index 1 the gallery; the third item matches no case, so
        // choosing it just closes the dialog.
        String[] mItems = { "手机拍照", "手机相册", "取消" };
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(" 获取照片   ");
        dialog.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePic();
                        break;
                    case 1:
                        choseBigImage();
                        break;
                }
            }
        });
        dialog.create().show();
    } 



    /**
     * 拍照获取照片
     */
    public void takePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Reset so a file from an earlier shot is never cropped if storage is no longer mounted.
        tempFile = null;
        // 指定调用相机拍照后照片的储存路径
        if (hasSdcard()) {
            // Every shot overwrites the same fixed file name.
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Without storage the intent carries no EXTRA_OUTPUT; onActivityResult then finds tempFile
        // null and shows the no-storage toast.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /*
     * 剪切图片
     */
    private void cropImageUri(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 250 by 250 pixels; return-data true makes
        // it hand back the bitmap itself in the data extra, which onActivityResult reads under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /* 判断sdcard是否被挂载 */
    private boolean hasSdcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; read-only or absent
        // storage gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 调用相册
     */
    private void choseBigImage() {
        // ACTION_PICK with an image type lets the user choose one picture, whose Uri comes back
        // under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);  
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: a cancelled pick returns null data, so nothing is cropped; otherwise the
        // picked Uri goes straight to the crop step.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                cropImageUri(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            if (hasSdcard() && tempFile != null) {
                 // tempFile is only assigned in takePic when storage was mounted, so both are
                 // checked before it is used. A cancelled camera crops nothing.
                 cropImageUri(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // Crop result: the bitmap is saved to a file, uploaded only if saving succeeded, and
            // shown in the avatar view either way.
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                mImageIcon = savepic(bitmap);
                if (mImageIcon != null) {
                    upLoad(mImageIcon);
                }
                imageview.setImageBitmap(bitmap);
            }
        }
    }
    
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String password;
    private String userName;
    /**
     * 保存图片到本地
     */
    public static String savepic(Bitmap bitmap) {
        // Creates the save directory on first use, then writes the bitmap as a JPEG whose name
        // ends in the 14-digit stamp from generateFileName, and returns the full path for upLoad.
        File dirFile = new File(save);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Two saves within the same second get the same name, and the second overwrites the first.
        String imagePath = save + "feedback_" + "$useId_$type_$"
                + generateFileName(System.currentTimeMillis() + "") + ".jpg";
        try (FileOutputStream outInput = new FileOutputStream(imagePath)) {
            // JPEG quality 100 is the maximum. A failed write returns null instead of the path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outInput)) {
                throw new IOException("compress failed");
            }
            outInput.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imagePath;
    }
    
    /**
     * 图片命名
     */
    public static synchronized String generateFileName(String time) {
        // time must be a decimal count of milliseconds since the epoch, or Long.parseLong throws
        // NumberFormatException. The pattern drops milliseconds and uses the default time zone, so
        // inputs 1000 ms apart give different names while inputs 500 ms apart may not.
        String beginDate = time;
        SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String sd = s1.format(new Date(Long.parseLong(beginDate)));
        return sd;
    }
    
    
    /**
     * Pulls userId, mobile and userName from the user object of the JSON login message; a
     * JSONException is only printed.
     */
    private void setUserMessage() {
        try {
            JSONObject jObject = new JSONObject(
                    SPUtils.getLoginMessage(this)).getJSONObject("user");
            userId = jObject.getString("userId");
            mobile = jObject.getString("mobile");
            userName = jObject.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @OnClick(R.id.mybirthday)
    public void goBirthday(View v) {
        // The picker starts at today's date, and its WheelMain is kept in a field so the confirm
        // button can read the chosen value; cancel leaves the birthday text unchanged.
        final View timepickerview = LayoutInflater.from(this).inflate(
                R.layout.timepicker, null);
        final ScreenInfo screenInfo = new ScreenInfo(CompleteMessage.this);
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        wheelMain.initDateTimePicker(year, month, day);
        new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mbrirthday = wheelMain.getTime();
                        // This text is what uploadMessage checks and what constructProfileJson
                        // sends.
                        birthday.setText(wheelMain.getTime());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = 
            new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves gender as it was.
            switch (checkedId) {
                case R.id.woman:
                    
                    gender = "0";
                    break;
                case R.id.man:
                    gender = "1";
                    break;
            }
        }
    };

    WheelMain wheelMain;

    @OnClick(R.id.address_layout)
    public void goAddress(View v) {
        // The dialog title shows the current address text; only the save button copies province
        // and provinceCity into the address view, joined by one space.
        View views = dialogm();

        MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(address.getText().toString())
                .setView(views)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("保存", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                address.setText(province + " " + provinceCity);
            }
        });
        dialog.show();
    }
    
    public void addCompleteUser(){
        CompleteUser user = new CompleteUser();
        user.setUserId(userId);
        user.setBirthday(birthday.getText().toString());
        user.setProvince(province);
        user.setCity(provinceCity);
        user.setGender(gender);

    }
    
    @OnClick(R.id.upload)
    public void uploadMessage(View v){
        // Birthday is checked first, then address, so at most one toast shows per tap;
        // upDateProfile runs only when both are non-empty.
        if(TextUtils.isEmpty(birthday.getText().toString())){
            // Only birthday and address are required, and the avatar is optional.
            Toast.makeText(this, "生日不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(address.getText().toString())){
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
        }
        else{
            upDateProfile();
        }
    }
    
    public String constructProfileJson() {
        // The profile image URL is the fixed host followed by the upload key. Without an uploaded
        // avatar it is sent empty, like the other fields this screen does not collect.
        String url = useKey == null ? "" : "http://images.example/" + useKey;
        Gson gson = new Gson();
        CompleteUser user =  new CompleteUser();
        user.setUserId(userId);
        // For example, a birthday text of 1990-05-01 is sent as 1990-05-01 00:00:00.
        user.setBirthday(birthday.getText().toString()+" 00:00:00");
        user.setProvince(province);
        user.setCity(provinceCity);
        user.setGender(gender);
        user.setMobile(mobile);
        user.setRealName(userName);
        user.setFirstName("");
        user.setLastName("");
        user.setProfileImgUrl(url);
        user.setUuid("");
        user.setAge("");
        user.setGender(gender);
        user.setAddress("");
        user.setSkintype("");
        user.setSignature("");
        user.setIncome("");
        user.setJob("");
        user.setEdu("");
        user.setPostcode("");
        // Gson serializes the bean's fields, and this string is what upDateProfile passes to
        // HttpImpl.updateProfile.
        String commentStr = gson.toJson(user);
        return commentStr;
    }
    
    public void upDateProfile(){
        String json = constructProfileJson();
        // Both callbacks dismiss this progress dialog before handling the result.
        Utils.showProgress("正在更新", this);
        HttpImpl.getInstance().updateProfile(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.disProgress(CompleteMessage.this);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Status "0" is success: the reply replaces the stored login message so later
                    // reads of the user object see the completed profile, then MainTab starts,
                    // BaseFragment's static state is reset, and AppManager is asked to finish all
                    // activities along with this one.
                    if(object.getString("status").equals("0")){
                        SPUtils.setLoginMessage(CompleteMessage.this, responseInfo.result);
                        
                        Toast.makeText(CompleteMessage.this, "完善信息成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CompleteMessage.this, MainTab.class);
                        startActivity(intent);
                        BaseFragment.lastFragment = null;
                        BaseFragment.clearAllFragment();
                        AppManager.getAppManager().finishAllActivity();
                        finish();
                    }
                    else{
                        Toast.makeText(CompleteMessage.this, "完善信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CompleteMessage.this, "完善信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport error is reported as no network connection.
                Toast.makeText(CompleteMessage.this, "无网络连接", Toast.LENGTH_SHORT).show();
                Utils.disProgress(CompleteMessage.this);
            }
        }, json);
    }
    
    public void upLoad(String path){
        // The key is user_, the user id, an underscore and the yyyyMMddHHmmss time, for example
        // user_42_ followed by 14 digits; two uploads in the same second share a key.
        String key = "user_" + userId + "_" + generateFileName(System.currentTimeMillis() + "");
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(new File(path), key, tokens, 
                new UpCompletionHandler() {
                    // Success is judged by HTTP status alone, and only 200 counts.
                    @Override
                    public void complete(String key, com.qiniu.android.http.ResponseInfo rinfo, JSONObject response) {
                         //判断是否成功
                        if(rinfo.statusCode== 200){
                            // useKey is set only on status 200. constructProfileJson builds the
                            // image URL from it, so only a submit made after this callback carries
                            // the new picture.
                            useKey = key;
                            Toast.makeText(CompleteMessage.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(CompleteMessage.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    /**
     * Selected province and city names, written only by the wheel listeners in dialogm and read by
     * goAddress and constructProfileJson.
     */
    String province;
    String provinceCity;

    /**
     * 省份列表适配器
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // 省份名称
        private String countries[] = AddressData.PROVINCES;

        /**
         * Rows inflate wheelcity_country_layout, and the province name goes into its
         * wheelcity_country_name view.
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // There is one row per entry of AddressData.PROVINCES, in the same order, so a wheel
            // index is also an index into PROVINCES and CITIES.
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    /**
     * Builds three linked wheels for province, city and county. Changing the province reloads the
     * city wheel from CITIES[province], and changing the city reloads the county wheel from
     * COUNTIES[province][city]. Each listener also records province and provinceCity; for example,
     * province index 2 and city index 0 give PROVINCES[2] and CITIES[2][0]. The county choice is
     * shown but never stored.
     */
    private View dialogm() {
        View cityview = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
        final WheelView country = (WheelView) cityview.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(this));
        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
        final WheelView city = (WheelView) cityview.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        final WheelView ccity = (WheelView) cityview.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);
        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(city, cities, newValue);
                // Runs after updateCities has called setCurrentItem(0) on the city wheel.
                province = AddressData.PROVINCES[country.getCurrentItem()];
                provinceCity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            }
        });
        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                province = AddressData.PROVINCES[country.getCurrentItem()];
                provinceCity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            }
        });
        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                province = AddressData.PROVINCES[country.getCurrentItem()];
                provinceCity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];

            }
        });

        // Starts each wheel at its second entry; any listener these calls trigger fills province
        // and provinceCity before the dialog appears.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        return cityview;
    }

    private void updatecCities(WheelView ccity, String ccities[][][], int index, int ccIndex) {
        // index picks the province and ccIndex the city, so COUNTIES must be nested in the same
        // order as CITIES; the wheel restarts at its first county.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, ccities[index][ccIndex]);
        adapter.setTextSize(18);
        ccity.setViewAdapter(adapter);
        ccity.setCurrentItem(0);
    }

    private void updateCities(WheelView city, String cities[][], int index) {
        // Swaps in the cities of province index with text size 18, then moves the wheel back to
        // the first city.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }
    
}
