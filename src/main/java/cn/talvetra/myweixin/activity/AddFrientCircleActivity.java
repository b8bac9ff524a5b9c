/*
 * Edits or creates one entry in a friend-circle feed that is shared through FrientCircleActivity's
 * static list and adapter and stored through FrientCircleDao. init() loads the entry at
 * UserDate.position, or a blank one, into the text fields, the head image and nine picture tiles.
 * The tiles and the head are changed through MultiImageSelectorActivity, whose results come back
 * in onActivityResult. sure() builds a fresh bean from the form, with optional random poster and
 * likers and a derived time, then updates or appends the entry and refreshes the feed.
 */
package cn.talvetra.myweixin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talvetra.myweixin.MainWeixin;
import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.chooseimage.MultiImageSelectorActivity;
import cn.talvetra.myweixin.data.FrientCircleDao;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class AddFrientCircleActivity extends BaseActivity {
    /**
     * The text fields feed sure(); num holds the entry index, and time may be left empty so that
     * sure() derives a relative time from that index.
     */
    private EditText num,name,add,pinlun,content,time;
    private RoundRectImageView head;
    private CheckBox romname,romzan;
    /**
     * Nine picture tiles; each tile's tag holds the path it shows, or null while it shows the
     * placeholder.
     */
    private ImageView picpath[]=new ImageView[9];
    /**
     * mSelectPath is the picture list that gets saved; after init() it is the same list object as
     * the edited bean's UserImgs, so removing or clearing paths here changes that bean's list too.
     * mSelectHeadPath holds the single head path offered to the picker as its default.
     */
    private ArrayList<String> mSelectPath,mSelectHeadPath;
    private final int REQUEST_IMAGE=2;
    private final int REQUEST_IMAGE_ONE=1;
    /**
     * Set once by init(), from GetBean() while still null.
     */
    private FrientCircleBean mybean=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        num = (EditText) findViewById(R.id.num);
        name = (EditText) findViewById(R.id.name);
        content = (EditText) findViewById(R.id.content);
        add = (EditText) findViewById(R.id.add);
        time = (EditText) findViewById(R.id.time);
        pinlun = (EditText) findViewById(R.id.pinlun);
        head = (RoundRectImageView) findViewById(R.id.head);
        romname = (CheckBox) findViewById(R.id.romname);
        romzan = (CheckBox) findViewById(R.id.romzan);
        picpath[0] = (ImageView) findViewById(R.id.picpath1);
        picpath[1] = (ImageView) findViewById(R.id.picpath2);
        picpath[2] = (ImageView) findViewById(R.id.picpath3);
        picpath[3] = (ImageView) findViewById(R.id.picpath4);
        picpath[4] = (ImageView) findViewById(R.id.picpath5);
        picpath[5] = (ImageView) findViewById(R.id.picpath6);
        picpath[6] = (ImageView) findViewById(R.id.picpath7);
        picpath[7] = (ImageView) findViewById(R.id.picpath8);
        picpath[8] = (ImageView) findViewById(R.id.picpath9);

        // Each listener keeps its own final copy of the index, because the anonymous class cannot
        // use the changing loop variable.
        for(int i=0;i<9;i++) {
            final int index=i;
                picpath[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picpath[index].setImageResource(R.drawable.notchoose);
                        // The tile's tag is the path it shows, so the tap removes that path even
                        // after earlier taps shifted the list. A tile that shows none only resets
                        // its image.
                        if(mSelectPath!=null){
                            mSelectPath.remove(picpath[index].getTag());
                        }
                        picpath[index].setTag(null);
                    }
                });

        }
        init();
    }

    /**
     * Wipes the stored table and the shared in-memory list, then refreshes the adapter so the feed
     * screen shows no entries.
     */
    public void clean(View view) {
        FrientCircleDao.getInstance(this).clearTable();
        FrientCircleActivity.bean.clear();
        FrientCircleActivity.mWeChatAdapter.notifyDataSetChanged();
        Toast.makeText(this,"清理成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the shared entry at UserDate.position when the list is long enough to hold it,
     * otherwise a new empty bean. For example, with 3 entries position 2 edits the last one and
     * position 3 starts a new one.
     */
    private FrientCircleBean GetBean(){
        if(FrientCircleActivity.bean!=null&&FrientCircleActivity.bean.size()>UserDate.position){
           return FrientCircleActivity.bean.get(UserDate.position);
        }
        return new FrientCircleBean();
    }

    private void init() {
        // Shows the position as the index, so sure() reads it back as num1.
        num.setText(UserDate.position + "");


        if(mybean==null){
            mybean=GetBean();
        }
        if(mybean!=null){
            UniCode.setImageView(this,head,mybean.headpath);
            name.setText(mybean.name);
            content.setText(mybean.content);
            add.setText(mybean.add);
            time.setText(mybean.time);
            pinlun.setText(mybean.pinlun);

            mSelectPath=mybean.UserImgs;
            mSelectHeadPath = new ArrayList<>();
            mSelectHeadPath.add(mybean.headpath);

            int size=0;
            if(mybean.UserImgs!=null){
                size=mybean.UserImgs.size();
            }

            // Fills the tiles in order and tags each one with its path, so a later tap removes
            // exactly that path.
            for (int i = 0; i < size; i++) {
                UniCode.setImageView(this,picpath[i],mybean.UserImgs.get(i));
                picpath[i].setTag(mybean.UserImgs.get(i));
            }
        }
    }

    public void back(View view) { finish(); }

    /**
     * Resets every tile and empties the list before opening the picker, because a returned
     * selection replaces the whole list and fills tiles from the first one.
     */
    public void chooseimage(View view) {
        for(int i=0;i<9;i++) {
            picpath[i].setImageResource(R.drawable.notchoose);
            picpath[i].setTag(null);
        }
        if(mSelectPath!=null){
            mSelectPath.clear();
        }
        choose();
    }

    /**
     * Opens the picker for one head image and preselects the current head path when there is one;
     * the result arrives under REQUEST_IMAGE_ONE.
     */
    public void chooseone(View view) {
        Intent intent = new Intent(AddFrientCircleActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if(mSelectHeadPath!=null&&mSelectHeadPath.size()>0){
            intent.putExtra("default_list", mSelectHeadPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE_ONE);

    }

    /**
     * The limit of 9 matches the tile count, which onActivityResult relies on when it fills
     * picpath[i] by list index.
     */
    private void choose(){
        // 启动多选相册
        Intent intent = new Intent(AddFrientCircleActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Results with the other request code, or without RESULT_OK, fall through both branches and
     * leave the current selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            if(mSelectPath!=null&&mSelectPath.size()>0){
                for(int i=0;i<mSelectPath.size();i++){
                    picpath[i].setTag(mSelectPath.get(i));
                    Drawable drawable = null;
                    try {
                        // Paths containing "avator" are opened as app assets, and any other path
                        // is decoded from the file system. An IOException is only printed and
                        // leaves that tile's image as it was.
                        if(mSelectPath.get(i)!=null&&mSelectPath.get(i).contains("avator")){
                            InputStream in = getAssets().open(mSelectPath.get(i));
                            drawable = Drawable.createFromStream(in, null);
                            in.close();
                            picpath[i].setImageDrawable(drawable);
                        }else {
                            Bitmap bmp=BitmapFactory.decodeFile(mSelectPath.get(i));
                            picpath[i].setImageBitmap(bmp);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (requestCode == REQUEST_IMAGE_ONE && resultCode == RESULT_OK) {
            // The chosen head is shown with the same asset-or-file rule as the tiles.
            mSelectHeadPath = data.getStringArrayListExtra("select_result");
            if(mSelectHeadPath!=null&&mSelectHeadPath.size()>0){
                Drawable drawable = null;
                try {
                    if (mSelectHeadPath.get(0) != null && mSelectHeadPath.get(0).contains("avator")) {
                        InputStream in = getAssets().open(mSelectHeadPath.get(0));
                        drawable = Drawable.createFromStream(in, null);
                        in.close();
                        head.setImageDrawable(drawable);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(mSelectHeadPath.get(0));
                        head.setImageBitmap(bmp);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new bean from the form and either updates the entry at UserDate.position or appends
     * it, then refreshes the feed list.
     */
    public void sure(View view) {
        int num1 = 0;
        try {
            // A non-numeric or empty index leaves num1 at 0.
            num1 = Integer.valueOf(num.getText().toString());
        }catch (Exception e){

        }
        FrientCircleBean bean = new FrientCircleBean();
        String name1 = name.getText().toString();
        String con = content.getText().toString();
        String add1 = add.getText().toString();
        String time1 = time.getText().toString();
        String pinlun1 = pinlun.getText().toString();


        // When checked, the name and head come from one random friend in UserDate.listtemp. With
        // no friends, a toast is shown, the typed name is kept and no head path is set.
        if(romname.isChecked()){
            if(UserDate.listtemp!=null&&UserDate.listtemp.size()>0){
                Random random = new Random();
                int j = random.nextInt(UserDate.listtemp.size());
                name1 = UserDate.listtemp.get(j).getName();
                bean.headpath= UserDate.listtemp.get(j).getPicpath();
            }else{
                Toast.makeText(AddFrientCircleActivity.this,"没有好友信息",Toast.LENGTH_SHORT).show();
            }

            // Index 0 also shows the discover-tab layout with the chosen head, through
            // MainWeixin's static views.
            if(num1 == 0){
                UserDate.isfaxianhd = true;
                MainWeixin.faxianlayout.setVisibility(View.VISIBLE);
                UniCode.setImageView(AddFrientCircleActivity.this,MainWeixin.faxianhead,bean.headpath);
            }

        }else{
            // When unchecked, the entry is posted as the user in UserDate.myinfo.
            name1 = UserDate.myinfo.getName();
            bean.headpath = UserDate.myinfo.getPath();
        }

        //点赞的人
        if(romzan.isChecked()&&UserDate.listtemp.size()>0){
            Random random = new Random();
            // Picks 1 to 10 likers at random, and the same friend may appear more than once.
            int j = 1 + random.nextInt(10);
            String temp = "";
            // Names are joined with ", " only between items; for example, j=3 gives "A, B, C".
            for(int i=0;i<j;i++){
                Random random1 = new Random();
                int k = random1.nextInt(UserDate.listtemp.size());
                temp = temp+UserDate.listtemp.get(k).getName();
                if(i < (j -1)){
                    temp = temp + ", ";
                }
            }
            bean.zanman = temp;
        }else{
            bean.zanman = "";
        }


        // An empty time is derived from num1. Under 12 gives minutes, t = 5*num1+1 to 5*num1+5, so
        // num1=3 gives 16 to 20. From 12 to 35 gives num1-11 hours, so 20 gives 9小时前. From 36 to
        // 44 gives 昨天. At 45 and above it gives num1-44 days, so 50 gives 6天前.
        if(time1==null||time1.equals("")){

            if(num1<12){
                Random random = new Random();
                int t = (5*num1) + 1 + random.nextInt(5);
                // t reaches 60 only when num1 is 11 and the random part is 4; it is shown as 59
                // minutes so the value stays under an hour.
                if(t==60){
                    time1 = "59分钟前";
                }else {
                    time1 = t + "分钟前";
                }
            }else if(num1<36){
                int hour = num1 -11;
                time1 = hour +"小时前";
            }else if(num1<45){
                time1 = "昨天";
            }else {
                int day = num1 -44;
                time1 = day +"天前";
            }
        }

        bean.name = name1;
        bean.content = con;
        bean.add = add1;
        bean.time = time1;
        bean.pinlun = pinlun1;
        // Stores the list object itself, so the bean shares it with mSelectPath.
        bean.UserImgs = mSelectPath;

        MyLog.i("mSelectPath","mSelectPath="+mSelectPath);



        if(FrientCircleActivity.bean==null){
            FrientCircleActivity.bean = new ArrayList<>();
        }

        // An update passes the still-unchanged list entry to the DAO before SetMyDate copies the
        // new values into it. A position at or past the end appends and inserts instead.
        if(FrientCircleActivity.bean.size()>UserDate.position){
            FrientCircleDao.getInstance(this).update(bean,FrientCircleActivity.bean.get(UserDate.position));
            FrientCircleActivity.bean.get(UserDate.position).SetMyDate(bean);
        }else {
            FrientCircleActivity.bean.add(bean);
            FrientCircleDao.getInstance(this).insert(bean);
        }
        FrientCircleActivity.mWeChatAdapter.notifyDataSetChanged();

        Toast.makeText(AddFrientCircleActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frientadd;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
