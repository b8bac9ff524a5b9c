/*
 * Stores a friend's profile in a per-friend preferences file named "frientinfo" plus an index:
 * names, id, location, sex, head image, and up to four picture slots with video flags. The full
 * constructor fills the fields and writes them to that file. readdate loads the same keys back
 * into an existing instance and fills picture slots missing from the file with randomly chosen
 * defaults. Both sides must use the same index i to see each other's data.
 */
package cn.talvetra.myweixin.activity.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

public class FrientInfoBean
{

    public String name;
    public String name2;
    public String weixinhao;
    public String add;
    public String sex;
    public String headpath;

    public String getHeadpath()
    {
        return headpath;
    }

    public void setHeadpath(String headpath)
    {
        this.headpath = headpath;
    }

    /**
     * Both arrays are fixed at four slots. The constructor and readdate index them directly, so
     * the picture and flag lists passed in may hold at most four entries.
     */
    public String[] picpath = new String[4];
    public boolean[] isshipin = new boolean[4];

    /**
     * @return the picpath
     */
    public String[] getPicpath()
    {
        return picpath;
    }

    /**
     * @param picpath
     *            the picpath to set
     */
    public void setPicpath(String[] picpath)
    {
        this.picpath = picpath;
    }

    /**
     * @return the isshipin
     */
    public boolean[] getIsshipin()
    {
        return isshipin;
    }

    /**
     * @param isshipin
     *            the isshipin to set
     */
    public void setIsshipin(boolean[] isshipin)
    {
        this.isshipin = isshipin;
    }

    /**
     * Leaves every field at its default; call readdate to load saved data.
     */
    public FrientInfoBean()
    {
    }

    public FrientInfoBean(Context context, int i, ArrayList<String> headpath,
            String name, String name2, String weixinhao, String add,
            String sex, ArrayList<String> picpath, ArrayList<Boolean> isshipin)
    {

        this.name = name;
        this.name2 = name2;
        this.weixinhao = weixinhao;
        this.add = add;
        this.sex = sex;

        // Each index i gets its own file; for example, i = 3 reads and writes "frientinfo3".
        SharedPreferences share = context.getSharedPreferences("frientinfo" + i, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = share.edit();
        editor.putString("name", this.name);
        editor.putString("name2", this.name2);
        editor.putString("weixinhao", this.weixinhao);
        editor.putString("add", this.add);

        // Any sex value other than "男", including null, is saved as "女", while the field keeps the
        // value passed in.
        if (this.sex != null && this.sex.equals("男"))
        {
            editor.putString("sex", "男");
        }
        else
        {
            editor.putString("sex", "女");
        }

        // Only the first head path is used. With a null or empty list, neither the field nor the
        // stored key changes.
        if (headpath != null && headpath.size() > 0)
        {
            editor.putString("headpath", headpath.get(0));
            this.headpath = headpath.get(0);
        }

        // Keys picpath0, picpath1 and so on match list positions. Slots beyond the list keep
        // whatever the file already holds, since the editor removes no keys.
        if (picpath != null && picpath.size() > 0)
        {
            for (int j = 0; j < picpath.size(); j++)
            {
                editor.putString("picpath" + j, picpath.get(j));
                this.picpath[j] = picpath.get(j);
            }

        }

        if (isshipin != null && isshipin.size() > 0)
        {
            for (int j = 0; j < isshipin.size(); j++)
            {
                editor.putBoolean("isshipin" + j, isshipin.get(j));
                this.isshipin[j] = isshipin.get(j);
            }

        }
        // commit writes synchronously before the constructor returns, so a readdate right after it
        // sees the new values.
        editor.commit();
    }

    public void readdate(Context context, int i)
    {
        SharedPreferences share = context.getSharedPreferences("frientinfo" + i, Context.MODE_PRIVATE);


        name = share.getString("name", "");
        name2 = share.getString("name2", "");
        weixinhao = share.getString("weixinhao", "");
        add = share.getString("add", "");
        // An unsaved sex reads as "女", matching the constructor's fallback.
        sex = share.getString("sex", "女");
        headpath = share.getString("headpath", "");

        Random random = new Random();
        // This value in 0..99 picks how many slots may get generated defaults: below 10 gives 1,
        // 10 to 29 gives 2, 30 to 49 gives 3, and 50 or more keeps 4. For example, 42 gives 3.
        int radom = random.nextInt(100);

        // 随机决定默认图片数量
        int piccount = 4;
        if (radom < 10)// 1
        {
            piccount = 1;

        }
        else if (radom < 30)// 2
        {
            piccount = 2;
        }
        else if (radom < 50)// 3
        {
            piccount = 3;
        }

        for (int j = 0; j < 4; j++)
        {
            // Slot 0 reads the same file with no generated default, so when piccount is 1 no slot
            // gets one.
            if (j == 0)
            {
                SharedPreferences sharespic = context.getSharedPreferences("frientinfo" + i, Context.MODE_PRIVATE);
                picpath[j] = sharespic.getString("picpath" + j, "");
            }
            else if (j < piccount)
            {
                String defaultpath;
                String s = share.getString("picpath0", "");
                // If this file has no picpath0, unsaved slots below piccount default to a random
                // "pyqtu/100000.jpg" through "pyqtu/100049.jpg". Otherwise they default to "". A
                // saved value always wins.
                if (s.equals(""))
                {

                    defaultpath = "pyqtu/" + (random.nextInt(50) + 100000)
                            + ".jpg";
                }
                else
                {
                    defaultpath = "";
                }

                picpath[j] = share.getString("picpath" + j, defaultpath);
            }
            else
            {
                // Slots at or beyond piccount get no generated default.
                picpath[j] = share.getString("picpath" + j, "");
            }
        }

        for (int j = 0; j < 4; j++)
        {
            // Unsaved video flags read as false.
            isshipin[j] = share.getBoolean("isshipin" + j, false);

        }

    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the name2
     */
    public String getName2()
    {
        return name2;
    }

    /**
     * @param name2
     *            the name2 to set
     */
    public void setName2(String name2)
    {
        this.name2 = name2;
    }

    /**
     * @return the weixinhao
     */
    public String getWeixinhao()
    {
        return weixinhao;
    }

    /**
     * @param weixinhao
     *            the weixinhao to set
     */
    public void setWeixinhao(String weixinhao)
    {
        this.weixinhao = weixinhao;
    }

    /**
     * @return the add
     */
    public String getAdd()
    {
        return add;
    }

    /**
     * @param add
     *            the add to set
     */
    public void setAdd(String add)
    {
        this.add = add;
    }

    /**
     * @return the sex
     */
    public String getSex()
    {
        return sex;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(String sex)
    {
        this.sex = sex;
    }

}
