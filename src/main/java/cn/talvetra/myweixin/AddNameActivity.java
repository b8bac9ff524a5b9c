/*
 * Takes text typed one name per line and sends each distinct non-blank line to a server with an
 * HTTP GET, with one button path for group names and one for friend names. Each press reads the
 * box on the UI thread, then a worker thread trims the lines, skips blanks and repeats, and
 * uploads the rest one by one in input order. Both paths share the isadding flag, so neither kind
 * of run starts while either is still going, and they share the alllines set used to drop repeats.
 */
package cn.talvetra.myweixin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talvetra.myweixin.http.HttpGet;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.HashSet;
import java.util.Set;

public class AddNameActivity extends BaseActivity {

    /**
     * Input box holding the names, one per line.
     */
    private EditText name;

    private Button qunbtn;
    private Button frentbtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = (EditText) findViewById(R.id.name);
        qunbtn = (Button) findViewById(R.id.addone);
        frentbtn = (Button) findViewById(R.id.addtwoth);

        // A very high line limit keeps the box's height from being capped by line count for any
        // list that is pasted in.
        name.setMaxLines(99999999);
    }



    public void addqunname(View view) {
        // Splitting on "\n" leaves a "\r" on Windows-style lines, which trim removes. For example,
        // "a\r\n\nb" splits into "a\r", "" and "b", and only "a" and "b" are uploaded.
        final String[] lines = name.getText().toString().split("\n");

        // A press while a run is still uploading only shows the toast.
        if(isadding){
            Toast.makeText(AddNameActivity.this, "请稍等，还在添加中...", Toast.LENGTH_SHORT).show();
            return;
        }else {
            Toast.makeText(AddNameActivity.this, "开始添加", Toast.LENGTH_SHORT).show();
        }
        // Set here, before the worker starts, and cleared by it when the loop ends.
        isadding=true;
        new Thread(){
            @Override
            public void run() {
                // Reset on every run. A line is skipped only when the same trimmed line came
                // earlier in this run.
                alllines.clear();
                int i=0;
                for (String line:lines){
                    String trimmed=line.trim();
                    if(!trimmed.equals("")&&!alllines.contains(trimmed)){
                        i++;
                        alllines.add(trimmed);
                        upqunname(trimmed);
                        MyLog.e("AddNameActivity","i="+i+",line="+line);

                    }
                }

                isadding=false;
            }
        }.start();

    }

    /**
     * Volatile so that the UI thread sees the worker's final write of false.
     */
    private volatile boolean isadding = false;//正在更新中

    /**
     * Trimmed names already sent during the current run.
     */
    private Set<String> alllines=new HashSet<>();
    /**
     * Same flow as addqunname but sends through upfrientname. Here the text is read after the busy
     * check.
     */
    public void addtfrientname(View view) {
        if(isadding){
            Toast.makeText(AddNameActivity.this, "请稍等，还在添加中...", Toast.LENGTH_SHORT).show();
            return;
        }else {
            Toast.makeText(AddNameActivity.this, "开始添加", Toast.LENGTH_SHORT).show();
        }
        final String[] lines = name.getText().toString().split("\n");
        isadding=true;
        new Thread(){
            @Override
            public void run() {
                alllines.clear();
                int i=0;
                for (String line:lines){
                    String trimmed=line.trim();
                    if(!trimmed.equals("")&&!alllines.contains(trimmed)){
                        i++;
                        alllines.add(trimmed);
                        upfrientname(trimmed);
                        MyLog.e("AddNameActivity","i="+i+",line="+line);

                    }
                }
                isadding=false;
            }
        }.start();
    }

    /**
     * Only empties the box and does not stop a run already in progress.
     */
    public void clean(View view) {
        name.setText("");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.addname;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void upfrientname(String parname) {
        String url = "http://203.0.113.10/vx/upfrientname.php?name=";
        // Called on the worker thread for each name. The name is passed through
        // UniCode.stringToUnicode before it is added to the query string.
        String name = UniCode.stringToUnicode(parname);
        url += name;
        MyLog.i("downheadandupname", url);
        HttpGet.HttpGetString(url);
    }

    //上传服务器
    private void upqunname(String parname) {
        String url = "http://203.0.113.10/vx/upqunname.php?name=";
        String name = UniCode.stringToUnicode(parname);
        url += name;
        MyLog.i("downheadandupname", url);
        HttpGet.HttpGetString(url);
    }
}
