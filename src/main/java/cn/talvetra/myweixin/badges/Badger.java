package cn.talvetra.myweixin.badges;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * @description: 徽章接口
 */
public interface Badger {

    /**
     * 设置角标数量
     *
     * @param componentName 类名
     * @param badgeCount    数量
     * @throws ShortcutBadgeException
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * Returns the launchers this badger handles. Each implementation supplies its own list.
     */
    List<String> getSupportLaunchers();
}
