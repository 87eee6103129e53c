/*
 * A generic base for list adapters: it holds a Context and a list of items, and leaves only
 * getView to subclasses. The list starts null. setList replaces it by reference, while addList,
 * addItem and changeItem first create an empty ArrayList if none exists. Every method that changes
 * the list calls notifyDataSetChanged so the attached list view redraws.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> myList;

    public ListItemAdapter(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return myList;
    }

    /**
     * The list is kept as given, not copied, so the caller's later changes show up after the next
     * notification. Passing null makes the adapter empty.
     */
    public void setList(List<T> list) {
        myList = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (myList == null) {
            myList = new ArrayList<T>();
        }
        myList.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T t) {
        if (myList == null) {
            myList = new ArrayList<T>();
        }
        myList.add(t);
        notifyDataSetChanged();
    }

    /**
     * Removes by index. With no list, nothing happens and no notification is sent.
     */
    public void deleteItem(int position) {
        if (myList != null) {
            myList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * set needs an index below the current size, so on a freshly created empty list any index
     * throws IndexOutOfBoundsException.
     */
    public void changeItem(T t, int index) {
        if (myList == null) {
            myList = new ArrayList<T>();
        }
        myList.set(index, t);
        notifyDataSetChanged();
    }

    /**
     * Returns true both for a null list and for an empty one.
     */
    public Boolean isNull() {
        if (myList != null && myList.size() != 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which is why subclasses can call myList.get without a
        // null check.
        return myList == null ? 0 : myList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this throws when the list is null.
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
