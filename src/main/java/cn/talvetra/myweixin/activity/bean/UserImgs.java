package cn.talvetra.myweixin.activity.bean;

/**
 * Element type of FrientCircleBean's getUi()/setUi list. Nothing reads or fills that list, so
 * it carries no data.
 */
public class UserImgs {
}
