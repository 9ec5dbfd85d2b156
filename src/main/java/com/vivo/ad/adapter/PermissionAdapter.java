/*
 * Feeds a ListView with one row per Permission, in list order; each row's view comes from a
 * PermissionHolder, either a new one or the one kept with a recycled row view.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.ad.model.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission list of an app ad's privacy sheet.
 */
public class PermissionAdapter extends BaseAdapter {
    private final List<Permission> permissions;
    private final Context context;

    public PermissionAdapter(List<Permission> permissions, Context context) {
        // A null list becomes an empty one, so getCount returns 0 and no row is drawn.
        this.permissions = permissions == null ? new ArrayList<Permission>() : permissions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Permission getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView must carry its PermissionHolder as its tag, because the holder is
        // read back from it and given the new item.
        PermissionHolder holder = convertView == null ? new PermissionHolder(context) : (PermissionHolder) convertView.getTag();
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}
