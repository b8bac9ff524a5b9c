/*
 * Shows one friend's profile: avatar, name, nickname, WeChat id, region, sex icon and up to four
 * picture slots with video badges. Views are bound once in onCreate. onStart reads the static
 * bean, which it shares with FrientInfoShezhiActivity, and refills the views each time the screen
 * comes to the front.
 */
package cn.talvetra.myweixin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.activity.bean.FrientInfoBean;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

/**
 * 朋友信息界面
 */
public class FrientInfoActivity extends BaseActivity {
    private RoundRectImageView my_pic;
    private TextView my_name,my_name2,my_wxhao,my_add;
    private ImageView sex;
    private RelativeLayout[] pyqrelat=new RelativeLayout[4];
    private ImageView[] pic=new ImageView[4];
    private ImageView[] shipin=new ImageView[4];
    public static FrientInfoBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar colour on Android 6.0 and up; any failure is ignored and the default
        // colour stays.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.while_color));
            }
        } catch (Exception e) {
        }
        // These lookups need the layout to be in place by the time super.onCreate returns.
        my_pic= (RoundRectImageView) findViewById(R.id.my_pic);
        my_name= (TextView) findViewById(R.id.my_name);
        my_name2= (TextView) findViewById(R.id.my_name2);
        my_wxhao= (TextView) findViewById(R.id.my_wxhao);
        my_add= (TextView) findViewById(R.id.my_add);
        sex= (ImageView) findViewById(R.id.sex);
        pyqrelat[0]= (RelativeLayout) findViewById(R.id.peq1);
        pyqrelat[1]= (RelativeLayout) findViewById(R.id.peq2);
        pyqrelat[2]= (RelativeLayout) findViewById(R.id.peq3);
        pyqrelat[3]= (RelativeLayout) findViewById(R.id.peq4);
        pic[0]= (ImageView) findViewById(R.id.pic1);
        pic[1]= (ImageView) findViewById(R.id.pic2);
        pic[2]= (ImageView) findViewById(R.id.pic3);
        pic[3]= (ImageView) findViewById(R.id.pic4);
        shipin[0]= (ImageView) findViewById(R.id.shipin1);
        shipin[1]= (ImageView) findViewById(R.id.shipin2);
        shipin[2]= (ImageView) findViewById(R.id.shipin3);
        shipin[3]= (ImageView) findViewById(R.id.shipin4);

    }

    /**
     * Shows the label followed by the value, for example the label 地区： before the region. A null
     * or empty value hides the view, and a null view is skipped.
     */
    private void setTextView(TextView textView,String ts,String name){
        if( textView!=null){
            if(name!=null&&name.length()>0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(ts+name);
            }else {
                textView.setVisibility(View.GONE);
            }
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // The bean is created on first use and read again on every start, at index
        // UserDate.position - 3; a position of 5 reads index 2.
        if(bean==null)bean=new FrientInfoBean();
        if(bean!=null) {
            bean.readdate(this, UserDate.position - 3);
        }else
            return;
        UniCode.setImageView(this,my_pic,bean.headpath);
        setTextView(my_name,"",bean.name);
        setTextView(my_name2,"昵称：",bean.name2);
        setTextView(my_wxhao,"微信号：",bean.weixinhao);
        setTextView(my_add,"地区：",bean.add);
        // Only the exact string 男 selects the man icon; null or any other text shows the women
        // icon.
        if(bean.sex!=null&&bean.sex.equals("男")) {
            sex.setImageResource(R.drawable.man);
        }else
            sex.setImageResource(R.drawable.women);
        // Each of the four slots shows only when its path is non-empty, and its video badge only
        // when isshipin is true at that index. Both arrays must hold at least four entries.
        for (int i =0;i<4;i++){
            UniCode.setImageView(this, pic[i], bean.picpath[i]);
            if(bean.picpath[i]!=null&&!bean.picpath[i].equals("")){
                pyqrelat[i].setVisibility(View.VISIBLE);
            }
            else
                pyqrelat[i].setVisibility(View.GONE);
            if(bean.isshipin[i]) {
                shipin[i].setVisibility(View.VISIBLE);
            }else
                shipin[i].setVisibility(View.GONE);
        }



    }

    /**
     * Opens the editor, which works on the same static bean.
     */
    public void shezhi(View view){
        startActivity(new Intent(this,FrientInfoShezhiActivity.class));

    }

    public void back(View view){
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_frientinfo;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
