/*
 * Lets the user edit the profile held in UserDate.myinfo: name, wxhao, sex, address, head picture,
 * QR image paths and the ischeck preference. Click handlers swap display views for edit fields
 * unless the saved lock is on. queding writes the edits to myinfo and MyInfoDao, saves the
 * preferences, then asks a server on a worker thread whether the wxhao is taken and reports the
 * answer through handler. Picked images arrive in onActivityResult, and iserweima decides whether
 * showImg treats one as the QR path or the head path.
 */
package cn.talvetra.myweixin;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.data.MyInfoDao;
import cn.talvetra.myweixin.data.SharedData;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RealPathFromUriUtils;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MyinfoActivity extends BaseActivity {
    private Button reback;
    private ImageView headpic;
    private TextView name;
    private Button endbtn;
    private Button endbtntwo;
    private EditText nameEdit;
    private EditText vxhaoEdit;
    private TextView vxhao;
    private Button btn_name;
    private Button btn_hao;
    private EditText inf_sex_edit;
    private EditText inf_add_edit;
    private CheckBox iszhuzhu;
    private Button inf_erweima_path;

    /**
     * Chooses where showImg stores a picked image: true means the QR path, false means the head
     * path. choose sets it to true and changepic sets it to false.
     */
    private boolean iserweima=false;
    /**
     * Lock flag: while true, clickwxhao, clickname and clickadd return at once, so edit mode
     * cannot be entered.
     */
    private boolean issuoding=false;
    private Button btn_add;

    /**
     * Built on the UI thread with no explicit Looper, so it runs there; the check thread in
     * queding sends its result here because toasts need that thread. A what of 0 carries the
     * server text, with not removed, in obj; 1 and 2 carry nothing.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //0，已经被使用过
            //1，未被使用过
            //2，其他原因无法查询，请再次上传
            switch (msg.what){
                case 0:
                    String haoo=(String)msg.obj;
                    Toast.makeText(MyinfoActivity.this, "此微信号在："+haoo+"已经用过", 1000).show();
                    Toast.makeText(MyinfoActivity.this, "此微信号在："+haoo+"已经用过", 1000).show();
                    break;
                case 1:
                    Toast.makeText(MyinfoActivity.this, "没被使用过，放心使用", 1000).show();
                    break;
                case 2:
                    Toast.makeText(MyinfoActivity.this, "服务器未响应，请再次上传！", 1000).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reback = (Button)findViewById(R.id.reback);
        headpic = (ImageView)findViewById(R.id.inf_my_pic);
        name = (TextView)findViewById(R.id.inf_my_name);
        vxhao = (TextView)findViewById(R.id.inf_my_hao);
        btn_name = (Button)findViewById(R.id.btn_name);
        btn_hao = (Button)findViewById(R.id.btn_hao);
        btn_add = (Button)findViewById(R.id.btn_add);
        inf_sex_edit = (EditText) findViewById(R.id.inf_sex_edit);
        inf_add_edit = (EditText) findViewById(R.id.inf_add_edit);
        // UserDate.myinfo must already be set, since it is read here without a null check; the
        // fields start with the stored values, so confirming without typing keeps them.
        inf_sex_edit.setText(UserDate.myinfo.getSex());
        inf_add_edit.setText(UserDate.myinfo.getAdd());
        inf_erweima_path = (Button)findViewById(R.id.inf_erweima_path);
        iszhuzhu = (CheckBox) findViewById(R.id.inf_zhezhu_check);
        // This is the same MYTOYDATA ischeck key, default true, that MyErweimaActivity reads to
        // show its zheshurelat view.
        iszhuzhu.setChecked(getSharedPreferences("MYTOYDATA", MODE_PRIVATE).getBoolean("ischeck", true));

        endbtn = (Button)findViewById(R.id.endbtn);
        endbtntwo = (Button)findViewById(R.id.endbtntwo);
        changeIma();
        inittext();

        vxhao.setText(UserDate.myinfo.getWxhao());
        nameEdit = (EditText) findViewById(R.id.inf_my_name_edit);
        vxhaoEdit = (EditText) findViewById(R.id.inf_my_hao_edit);

        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inf_erweima_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iserweima=true;
                choose();
            }
        });
        // Restores the lock that more saved under the myinfosuo key.
        issuoding= SharedData.GetBoolean(this,"myinfosuo");

    }



    /**
     * Renders the name the same way as the QR card: # removed, then HTML with img sources read as
     * drawable ids drawn at 40 by 40 pixels.
     */
    private void inittext(){
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id=Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id, null);
                drawable.setBounds(0, 0, 40, 40);// 设置图片宽和高
                return drawable;
            }
        };
        String myname=UserDate.myinfo.getName();
        if(myname!=null&&myname.contains("#")){
            myname=myname.replace("#","");
        }
        name.setText(Html.fromHtml(myname==null?"":myname,imgGetter,null));
    }
    /**
     * A path containing avator goes to UniCode.setImageView, any other non-empty path is decoded
     * from the file system, and an empty path leaves the picture as it is; errors are printed and
     * swallowed.
     */
    private void changeIma(){
        try {
            if(UserDate.myinfo!=null&&UserDate.myinfo.getPath().contains("avator")) {
                UniCode.setImageView(this,headpic, UserDate.myinfo.getPath());
            }else if (UserDate.myinfo!=null&&UserDate.myinfo.getPath().length()>0){
                Bitmap bitmap= BitmapFactory.decodeFile(UserDate.myinfo.getPath());
                headpic.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Toggles the lock and saves it at once, so it still holds after leaving the screen.
     */
    public void more(View view){
        if (issuoding){
            issuoding=false;
            Toast.makeText(this, "解锁成功", Toast.LENGTH_SHORT).show();
        }else{
            issuoding=true;
            Toast.makeText(this, "锁定成功", Toast.LENGTH_SHORT).show();
        }
        SharedData.SaveBoolean(this,issuoding,"myinfosuo");
    }
    /**
     * Commits the edit form: writes the changes to UserDate.myinfo, stores the full record through
     * MyInfoDao, returns the layout to display mode, saves the preference keys, then checks the
     * wxhao on the server in the background.
     */
    public void queding(View view) {
        String hao=vxhaoEdit.getText().toString();
        String name=nameEdit.getText().toString();
        // 性别
        String mysex = inf_sex_edit.getText().toString();
        // 所在地
        String myadd = inf_add_edit.getText().toString();


        // An empty name or wxhao field keeps the stored value, but sex and address are copied even
        // when empty, so clearing those fields clears the record.
        if(!name.equals("")){
            UserDate.myinfo.setName(name);
            inittext();
        }
        if(!hao.equals("")){
            UserDate.myinfo.setWxhao(hao);
            vxhao.setText(hao);
        }else{
            // When the field is empty, the server check still runs, using the stored wxhao.
            hao=UserDate.myinfo.getWxhao();
        }
        final String haotemp=hao;


        UserDate.myinfo.setSex(mysex);
        UserDate.myinfo.setAdd(myadd);
        // The insert receives every field, including those not edited this time, because it reads
        // the current state of myinfo.
        MyInfoDao.getInstance(this).insert(UserDate.myinfo.getName(),UserDate.myinfo.getPath(),UserDate.myinfo.getWxhao(),
                UserDate.myinfo.getSex(),UserDate.myinfo.getAdd(),UserDate.myinfo.getErweimapath());
        // These are the same views quxiao resets, so both methods leave the screen in display
        // mode.
        btn_hao.setVisibility(View.VISIBLE);
        vxhaoEdit.setVisibility(View.GONE);
        vxhao.setVisibility(View.VISIBLE);
        btn_name.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.GONE);
        this.name.setVisibility(View.VISIBLE);
        inf_erweima_path.setVisibility(View.GONE);
        endbtn.setVisibility(View.GONE);
        endbtntwo.setVisibility(View.GONE);
        inf_sex_edit.setVisibility(View.GONE);
        inf_add_edit.setVisibility(View.GONE);
        iszhuzhu.setVisibility(View.GONE);
        btn_add.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getSharedPreferences("MYTOYDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ischeck", iszhuzhu.isChecked());
        // Only a new QR selection rewrites the list: all nine ERWEIMALIST slots are blanked and
        // committed, then filled from index 0. With three paths, slots 0 to 2 hold them and slots
        // 3 to 8 stay empty.
        if(mSelectPath!=null && mSelectPath.size()>0) {
            for (int i = 0; i < 9; i++) {
                editor.putString("ERWEIMALIST" + i,"");
            }
            editor.commit();
            for (int i = 0; i < mSelectPath.size(); i++) {
                editor.putString("ERWEIMALIST" + i, mSelectPath.get(i));
            }
        }
        // Commits the ischeck flag and, when a selection exists, the new paths.
        editor.commit();
        new Thread(){
            public void run(){
                // The wxhao is URI-encoded into the query. A reply containing not is checked
                // first, so it wins over ok, and its remaining text is the place shown in the
                // toast. A null or any other reply maps to code 2.
                String mes=UserDate.HttpGetString("http://203.0.113.10/vx/upwxhao.php?name="+Uri.encode(haotemp));
                MyLog.i("MyinfoActivity",mes+",hao="+haotemp);

                if(mes!=null&&mes.contains("not")){
                    Message message = new Message();
                    message.what=0;
                    message.obj=mes.replace("not","");
                    handler.sendMessage(message);
                }else if(mes!=null&&mes.contains("ok")){
                    Message message = new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }else{//服务器未响应
                    Message message = new Message();
                    message.what=2;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Leaves edit mode without writing anything, so text typed so far stays in the fields but is
     * not stored.
     */
    public void quxiao(View view) {

        endbtn.setVisibility(View.GONE);
        endbtntwo.setVisibility(View.GONE);
        btn_hao.setVisibility(View.VISIBLE);
        vxhaoEdit.setVisibility(View.GONE);
        vxhao.setVisibility(View.VISIBLE);
        btn_name.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        inf_erweima_path.setVisibility(View.GONE);
        inf_sex_edit.setVisibility(View.GONE);
        inf_add_edit.setVisibility(View.GONE);
        btn_add.setVisibility(View.VISIBLE);
        iszhuzhu.setVisibility(View.GONE);
    }

    /**
     * Clears iserweima first so the picked image becomes the head picture, not the QR image.
     */
    public void changepic(View view) {
        iserweima=false;
        getImage();
    }



    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here; the picker opens only when the first two results
        // are both granted, otherwise a toast asks for the permissions.
        if (requestCode== 100){
            boolean readPermiss = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writePermiss = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            Log.e("MainActivity", Arrays.toString(grantResults));
            if (grantResults.length > 0 && readPermiss && writePermiss) {
                getImage();
            } else {
                Toast.makeText(this,"请设置必要权限",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 选择图片
     */
    private final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;
    /**
     * The limit of 9 matches the nine ERWEIMALIST slots that queding clears and refills.
     */
    private void choose(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
       startActivityForResult(intent, REQUEST_IMAGE);
    }

    public static final int REQUEST_PICK_IMAGE = 11101;
    /**
     * Below KitKat a GET_CONTENT chooser is used; from KitKat on, ACTION_OPEN_DOCUMENT limited to
     * openable items is used. Both reply under REQUEST_PICK_IMAGE.
     */
    private void getImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is dropped here, before the request code is checked.
        if(RESULT_OK != resultCode) return;
        switch (requestCode){
            case REQUEST_IMAGE :
                if(resultCode == RESULT_OK){
                    // The whole list becomes myinfo's QR paths. Only the first path is passed to
                    // showImg, which, with iserweima set, also makes it the single QR path.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    UserDate.myinfo.setErweimapaths(mSelectPath);
                    if(mSelectPath!=null && mSelectPath.size()>0){
                        showImg(mSelectPath.get(0));
                    }
                }
                break;
            case REQUEST_PICK_IMAGE:
                // The picked Uri is turned into a file path before display; a pick with no file
                // path is treated like a damaged one.
                String path = data == null ? null : RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                if (path != null) {
                    Log.e("myinfo", path);
                    showImg(path);
                } else {
                    Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Stores the image in one of two fields according to iserweima: the QR path, which shows only
     * on the QR card, or the head path, which changeIma redraws at once.
     */
    public void showImg(String path){
        if(iserweima){
            Log.i("myinfo","二维码："+path);
            UserDate.myinfo.setErweimapath(path);
        }else {
            UserDate.myinfo.setPath(path);
            changeIma();
        }
    }


    /**
     * All three click methods switch one row to edit mode and show the confirm and cancel buttons;
     * queding or quxiao hide them again.
     */
    public void clickwxhao(View view) {
        if (issuoding){//锁定
            return;
        }
        endbtn.setVisibility(View.VISIBLE);
        endbtntwo.setVisibility(View.VISIBLE);
        btn_hao.setVisibility(View.GONE);
        vxhaoEdit.setVisibility(View.VISIBLE);
        vxhao.setVisibility(View.GONE);
    }
        public void clickname(View view) {
        if (issuoding){//锁定
            return;
        }
        endbtn.setVisibility(View.VISIBLE);
        endbtntwo.setVisibility(View.VISIBLE);
        btn_name.setVisibility(View.GONE);
        nameEdit.setVisibility(View.VISIBLE);
        name.setVisibility(View.GONE);
    }
        public void clickadd(View view) {
        if (issuoding){//锁定
            return;
        }
        endbtn.setVisibility(View.VISIBLE);
        endbtntwo.setVisibility(View.VISIBLE);
        // This row also shows the QR path button and the show-QR checkbox.
        inf_erweima_path.setVisibility(View.VISIBLE);
        inf_sex_edit.setVisibility(View.VISIBLE);
        inf_add_edit.setVisibility(View.VISIBLE);
        iszhuzhu.setVisibility(View.VISIBLE);
        btn_add.setVisibility(View.GONE);
    }
    public void erweima(View view){
        // MyErweimaActivity raises ischange in its own onCreate, so it draws the values saved
        // here.
        Intent intent = new Intent(MyinfoActivity.this, MyErweimaActivity.class);
        startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.my_info;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
