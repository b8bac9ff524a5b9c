/*
 * Holds one bulk-message recipient's profile fields. The six-argument constructor copies them in,
 * and the no-argument one fills name, picture and ID with random values from RandomName helpers.
 * Neither constructor sets the QR path list, so it stays null until setErweimapaths is called.
 */
package cn.talvetra.myweixin.tool;

import java.util.ArrayList;
import java.util.Random;

public class Myinfo {
	private String name="";			//群发用户的姓名
	private String wxhao="";		//群发用户的微信号
	private String path="";			//群发用户的头像
	private String sex="女";		//群发用户的性别
	private String add="";			//群发用户地址
	private String erweimapath="";  //存微信二维码路径
	private ArrayList<String> erweimapaths;//存二维码路径列表
	public ArrayList<String> getErweimapaths() {
		return erweimapaths;
	}
	public void setErweimapaths(ArrayList<String> erweimapaths) {
		this.erweimapaths = erweimapaths;
	}
	public String getErweimapath() {
		return erweimapath;
	}
	public void setErweimapath(String erweimapath) {
		this.erweimapath = erweimapath;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWxhao() {
		return wxhao;
	}
	public void setWxhao(String wxhao) {
		this.wxhao = wxhao;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Myinfo() {
		super();
		name=RandomName.getname();
		path=RandomName.getpic();
		Random rand=new Random();
		// nextInt(10) gives 0 to 9, so the ID gets 7 to 16 characters; for example, a draw of 3
		// appends 10 characters to the empty string.
		int nums=rand.nextInt(10)+7;
		for (int i = 0; i < nums; i++) {
			wxhao+=RandomName.getRadomA_Z();
		}
	}
	
	public Myinfo(String name, String wxhao, String path,String sex,String add,String erweimapath) {
		super();
		this.name = name;		//获取好友的微信昵称
		this.wxhao = wxhao;		//获取好友的微信号
		this.path = path;		//头像
		this.sex = sex;			//性别
		this.add = add;			//地址
		this.erweimapath=erweimapath;
	}		
}
