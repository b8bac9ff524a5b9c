/*
 * Builds one group-send record from a form. onCreate fills the tickable name list from
 * UserDate.listtemp, or with ten RandomName names when that list is empty. pickpic and
 * onActivityResult set an optional picture path. sendqunfa joins the ticked names and checks that
 * there is at least one recipient and some content. It then writes the record both to QunfaDao and
 * to UserDate.mylistbean before returning to QunfaActivity. ListView positions match indexes into
 * names because the adapter is built over that same list.
 */
package cn.talvetra.myweixin;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.data.QunfaDao;
import cn.talvetra.myweixin.tool.MylistBean;
import cn.talvetra.myweixin.tool.RandomName;
import cn.talvetra.myweixin.tool.RealPathFromUriUtils;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * New group send: ticks recipients from the contacts (random names when there are none), takes a
 * text or a picture, stores the record and returns to the list.
 */
public class NewQunfaActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks, so only results started by pickpic set the
     * picture.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private ListView manlist;
    private EditText qunfatext;
    private TextView picpath;
    private List<String> names = new ArrayList<String>();
    /**
     * An empty string means no picture is chosen; sendqunfa tests its length, so it must not
     * become null.
     */
    private String path = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newqunfa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manlist = (ListView) findViewById(R.id.manlist);
        qunfatext = (EditText) findViewById(R.id.qunfatext);
        picpath = (TextView) findViewById(R.id.picpath);
        if (UserDate.listtemp.size() > 0) {
            for (int i = 0; i < UserDate.listtemp.size(); i++) {
                names.add(UserDate.listtemp.get(i).getName());
            }
        } else {
            for (int i = 0; i < 10; i++) {
                names.add(RandomName.getname());
            }
        }
        manlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        manlist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    public void back(View v) {
        finish();
    }

    public void pickpic(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            String p = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
            // A null real path leaves any earlier choice in place rather than clearing it.
            if (p != null) {
                path = p;
                picpath.setText(p);
            }
        }
    }

    public void sendqunfa(View v) {
        String cont = qunfatext.getText().toString();
        StringBuilder name = new StringBuilder();
        int mannum = 0;
        // The array holds only positions that have been touched, and get(i) gives false for the
        // others, so walking every index of names finds every tick.
        SparseBooleanArray checked = manlist.getCheckedItemPositions();
        for (int i = 0; i < names.size(); i++) {
            if (checked.get(i)) {
                // The separator goes only between names: ticks at positions 0 and 2 of [A, B, C]
                // give "A、C" with mannum 2.
                if (mannum > 0) name.append("、");
                name.append(names.get(i));
                mannum++;
            }
        }
        if (mannum == 0) {
            Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
            return;
        }
        // Text alone, a picture alone or both are accepted; only the case where both are empty is
        // refused.
        if (cont.length() == 0 && path.length() == 0) {
            Toast.makeText(this, "请输入文字或选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String stime = String.valueOf(System.currentTimeMillis());
        // The same record goes to storage and to the in-memory list, so QunfaActivity, whose
        // adapter shows UserDate.mylistbean, sees it when it resumes.
        QunfaDao.getInstance(this).insert(mannum, 0, name.toString(), path, cont, stime);
        UserDate.mylistbean.add(new MylistBean(mannum, 0, name.toString(), path, cont, stime));
        Intent intent = new Intent(this, QunfaActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing QunfaActivity in the task is brought to the
        // front instead of a second one being stacked; finish then removes this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
