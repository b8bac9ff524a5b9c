/*
 * Holds one friend-circle post: poster name, head image path, text, like and comment strings,
 * location, time and image paths. readdate builds the list of posts through the FrientCircleDao
 * singleton. SetMyDate copies one post's public fields into another. String fields start empty
 * rather than null.
 */
package cn.talvetra.myweixin.activity.bean;

import android.content.Context;

import cn.talvetra.myweixin.data.FrientCircleDao;

import java.util.ArrayList;
import java.util.List;

public class FrientCircleBean
{

    
    public String name = "";
    public String headpath = "";
    public String content = "";
    public String zanman = "";
    public String pinlun = "";
    public String add = "";
    public String time = "";
    public ArrayList<String> UserImgs = new ArrayList<String>();


    /**
     * SetMyDate does not copy this list; only getUi and setUi reach it.
     */
    private List<UserImgs> ui = new ArrayList<UserImgs>();


    public static List<FrientCircleBean> readdate(Context context)
    {
        FrientCircleDao dao = FrientCircleDao.getInstance(context);

        return dao.readdate(context);
    }
    /**
     * Overwrites every public field with the values from f, leaving this post's ui list unchanged.
     * f must not be null.
     */
    public void SetMyDate(FrientCircleBean f){
        name=f.name;
        content=f.content;
        zanman=f.zanman;
        pinlun=f.pinlun;
        add=f.add;
        time=f.time;
        headpath=f.headpath;
        // Assigns the same list object, so later changes to either post's image list show in both.
        UserImgs=f.UserImgs;
    }
    public String getHeadpath()
    {
        return headpath;
    }

    public void setHeadpath(String headpath)
    {
        this.headpath = headpath;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getZanman()
    {
        return zanman;
    }

    public void setZanman(String zanman)
    {
        this.zanman = zanman;
    }

    public String getPinlun()
    {
        return pinlun;
    }

    public void setPinlun(String pinlun)
    {
        this.pinlun = pinlun;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAdd()
    {
        return add;
    }

    public void setAdd(String add)
    {
        this.add = add;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }



    public List<UserImgs> getUi()
    {
        return ui;
    }

    public void setUi(List<UserImgs> ui)
    {
        this.ui = ui;
    }


}
