/*
 * Hands a fetched Group back to the caller; callers here treat null as not found.
 */
package com.fenrolia.common;

/**
 * 数据拉取后的回调
 */
public interface GroupInfoInterface {
    void getGroupInfo(Group group);
}
