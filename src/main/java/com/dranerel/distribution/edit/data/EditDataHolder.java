/*
 * Keeps one process-wide holder for the current edit list so that screens sharing it read and
 * write the same List instance.
 */
package com.dranerel.distribution.edit.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditDataHolder
{

    private Context context;
    private static EditDataHolder instance;

    /* 编辑信息列表 */
    private List<JSONObject> editList;

    public EditDataHolder(Context context)
    {
        this.context = context;
    }

    /**
     * Only the first call's context is used, converted to the application context; contexts passed
     * later are ignored.
     */
    public synchronized static EditDataHolder getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EditDataHolder(context.getApplicationContext());
        }
        return instance;
    }

    public List<JSONObject> getEditList()
    {
        // Lazily creates an empty list, so the result is non-null even after setEditList(null).
        if (editList == null)
        {
            editList = new ArrayList<JSONObject>();
        }
        return editList;
    }

    public void setEditList(List<JSONObject> mEditList)
    {
        // Stores the given reference, not a copy, so later changes to that list show through
        // getEditList.
        this.editList = mEditList;
    }

}
