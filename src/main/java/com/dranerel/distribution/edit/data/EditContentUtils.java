/*
 * Builds, checks and serializes edit lists of JSONObject items. Index 0 of a list is a head item
 * holding the title and cover image, and each later item is typed by its "type" value as default,
 * text, img or product. createTitleItem and createItem make new items. validateEditList,
 * isEditEmpty, collectProductIds and sumRebate read a list, and serializeEdits turns one into a
 * JSON array string. Every list reader starts its body loop at index 1, so the head item is never
 * counted as body content. extractFirstText and truncateText work on a serialized array string
 * rather than on a list.
 */
package com.dranerel.distribution.edit.data;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditContentUtils
{

    /**
     * Values stored under each item's "type" key; the methods below take index 0 to be the head
     * without checking that its type is TYPE_HEAD.
     */
    public static final String TYPE_HEAD            = "head";
    public static final String TYPE_DEFAULT         = "default";
    public static final String TYPE_TEXT            = "text";
    public static final String TYPE_IMG             = "img";
    public static final String TYPE_PRODUCT         = "product";
    //------- FLAG ---------
    public static final String FLAG_Y               = "Y";
    public static final String FLAG_N               = "N";
    // ------ 状态 ---------
    public static final String STATUS_DRAFT         = "DRAFT";    // 草稿
    public static final String STATUS_ISSUE         = "ISSUE";    // 发布

    public static final String TYPE_PREVIEW = "preview";

    /**
     * 创建标题项
     */
    public static JSONObject createTitleItem(String titleImg)
    {
        // A new head starts with every field present as an empty string except imgUri, which takes
        // titleImg when it is non-empty, so validateEditList will still reject it until a title is
        // set.
        JSONObject item = new JSONObject();
        try
        {
            item.put("type", TYPE_HEAD);
            item.put("title", "");
            item.put("imgUrl", "");
            item.put("imgUri", TextUtils.isEmpty(titleImg) ? "" : titleImg);
            item.put("canQuoted", "0");
            item.putOpt("nickName", "");
            item.put("headimgurl", "");
        }
        catch (JSONException e)
        {
            // On failure the partly filled item is returned rather than null, so callers get a
            // non-null object.
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 创建空白项
     */
    public static JSONObject createDefaultItem()
    {
        return createItem(TYPE_DEFAULT);
    }

    /**
     * 创建指定类型的项
     */
    public static JSONObject createItem(String type)
    {
        JSONObject item = new JSONObject();
        try
        {
            item.put("type", type);
            // Only text items get a "text" field up front; every other type carries just its
            // "type" key.
            if (TYPE_TEXT.equals(type))
            {
                item.put("text", "");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 对编辑信息内容进行验证,返回错误信息.
     *
     * @param context  Context对象
     * @param editList 编辑信息原始内容
     * @return 验证通过时返回 "1"
     */
    public static String validateEditList(Context context, List<JSONObject> editList)
    {
        // "1" means the list passed; any other return value is a localized error message meant for
        // display.
        String rtnmsg = "1";
        try
        {
            // A null or empty list gets the same message as an exception while reading, since
            // there is no head to check.
            if (editList == null || editList.isEmpty())
            {
                rtnmsg = context.getString(AppResources.AppStrings.dist_edit_get_detail_failure);
                return rtnmsg;
            }
            JSONObject headItem = editList.get(0);
            if (TextUtils.isEmpty(headItem.optString("title")))
            {
                rtnmsg = context.getString(AppResources.AppStrings.dist_edit_title_message_empty);
                return rtnmsg;
            }
            // The head passes if either imgUri or imgUrl is non-empty, with imgUri checked first.
            String title_img = headItem.optString("imgUri");
            if (TextUtils.isEmpty(title_img))
            {
                title_img = headItem.optString("imgUrl");
            }
            if (TextUtils.isEmpty(title_img))
            {
                rtnmsg = context.getString(AppResources.AppStrings.dist_edit_title_img_message_empty);
                return rtnmsg;
            }

            // Checks run in a fixed order (title, image, product, text) and the first one that
            // fails decides the message, so a body with neither a product nor long text reports
            // the missing product.
            boolean hasContent = false;
            boolean hasProduct = false;
            List<JSONObject> rawEditList = new ArrayList<JSONObject>();
            rawEditList.addAll(editList);
            for (int i = 1; i < rawEditList.size(); i++)
            {
                JSONObject item = rawEditList.get(i);
                Logger.d(" item = " + item);
                if (TYPE_PRODUCT.equals(item.optString("type")))
                {
                    hasProduct = true;
                }
                // A text item counts only if its text is longer than 10 characters: 10 characters
                // fails, 11 passes. A missing "text" reads as "" and fails.
                if (TYPE_TEXT.equals(item.optString("type")) && item.optString("text").length() > 10)
                {
                    hasContent = true;
                }
            }
            if (!hasProduct)
            {
                rtnmsg = context.getString(AppResources.AppStrings.dist_edit_product_message_empty);
                return rtnmsg;
            }

            if (!hasContent)
            {
                rtnmsg = context.getString(AppResources.AppStrings.dist_edit_text_message_empty);
                return rtnmsg;
            }
        }
        catch (Exception e)
        {
            // Any runtime failure while reading items is reported as the same detail-failure
            // message as an empty list.
            rtnmsg = context.getString(AppResources.AppStrings.dist_edit_get_detail_failure);
        }

        return rtnmsg;
    }

    /**
     * Returns the first text item's text, cut so the result including "..." is exactly length
     * characters. For example, length 10 and a 15-character text give the first 7 characters plus
     * "...". Lengths below 3 make substring throw once the text is too long.
     */
    public static String truncateText(String content, int length)
    {
        String rtn = extractFirstText(content);

        if (rtn.length() > length)
        {
            rtn = rtn.substring(0, length - 3) + "...";
        }

        return rtn;
    }

    /**
     * 获取第一段文字内容
     */
    public static String extractFirstText(String content)
    {
        try
        {
            // content must be a JSON array string; text that fails to parse lands in the catch
            // below and "" is returned.
            JSONArray array = new JSONArray(content);
            JSONObject item = null;
            String text = "";
            for (int i = 0; i < array.length(); i++)
            {
                item = array.getJSONObject(i);
                if (EditContentUtils.TYPE_TEXT.equals(item.optString("type")))
                {
                    // optString yields a non-null string, so the loop stops at the first text item
                    // even if its text is empty; with no text item at all, "" is returned.
                    if ((text = item.optString("text")) != null)
                    {
                        break;
                    }
                }
            }
            return text;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 编辑信息序列化
     */
    public static String serializeEdits(boolean needBackUrl, List<JSONObject> editList)
    {
        // 过滤默认项
        List<JSONObject> rawEditList = new ArrayList<JSONObject>();
        // The loop starts at 1, so the head item is never written into the output array, and
        // default items are skipped as well.
        rawEditList.addAll(editList);
        JSONArray array = new JSONArray();
        for (int i = 1; i < rawEditList.size(); i++)
        {
            // Each item is deep-copied by a toString/parse round trip, so removing imgUri and
            // decoding text below leave the caller's list unchanged. If the copy fails, the
            // original is used and is changed in place.
            JSONObject rawItem = copyItem(rawEditList.get(i));
            if (EditContentUtils.TYPE_DEFAULT.equals(rawItem.optString("type")))
            {
                continue;
            }

            if (needBackUrl)
            {
                // With needBackUrl set, imgUri is dropped so only imgUrl stays in the output.
                rawItem.remove("imgUri");
            }

            // 对文本内容进行解码
            if (TYPE_TEXT.equals(rawItem.optString("type")) && !TextUtils.isEmpty(rawItem.optString("text")))
            {
                try
                {
                    // Text is URL-decoded as UTF-8, e.g. "a+b%21" becomes "a b!"; if decoding
                    // throws, the still-encoded text is kept.
                    rawItem.put("text", URLDecoder.decode(rawItem.optString("text"), "UTF-8"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            array.put(rawItem);
        }

        return array.toString();
    }

    /**
     * Returns a separate object with the same content, or src itself if it cannot be re-parsed.
     */
    private static JSONObject copyItem(JSONObject src)
    {
        try
        {
            return new JSONObject(src.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * An edit counts as empty if it has under two items, or if the head has no title, imgUri or
     * imgUrl and every later item is a default item. A head with any of those three fields set
     * makes the edit non-empty even when the body is blank.
     */
    public static boolean isEditEmpty(List<JSONObject> editList)
    {
        if (editList == null || editList.size() < 2)
        {
            return true;
        }
        JSONObject head = editList.get(0);
        if (TextUtils.isEmpty(head.optString("title")) && TextUtils.isEmpty(head.optString("imgUri")) && TextUtils.isEmpty(head.optString("imgUrl")))
        {
            for (int i = 1; i < editList.size(); i++)
            {
                if (!TYPE_DEFAULT.equals(editList.get(i).optString("type")))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Joins the itemCode of each product item, in list order, with commas and no trailing comma,
     * e.g. "A1,B2". Duplicates are kept, and a product without itemCode adds an empty segment.
     */
    public static String collectProductIds(List<JSONObject> editList)
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i = 1; i < editList.size(); i++)
        {
            JSONObject item = editList.get(i);
            if (EditContentUtils.TYPE_PRODUCT.equals(item.optString("type")))
            {
                String pid = item.optString("itemCode");
                if (first)
                {
                    first = false;
                    sb.append(pid);
                }
                else
                {
                    sb.append(",").append(pid);
                }
            }
        }
        Logger.d(sb.toString());
        return sb.toString();
    }

    /**
     * Sums rebateMoney over product items as a long; a missing or non-numeric value adds 0 through
     * optLong, and the head at index 0 is not counted.
     */
    public static long sumRebate(List<JSONObject> editList)
    {
        long price = 0;
        for (int i = 1; i < editList.size(); i++)
        {
            JSONObject item = editList.get(i);
            if (EditContentUtils.TYPE_PRODUCT.equals(item.optString("type")))
            {
                price += item.optLong("rebateMoney");
            }
        }
        Logger.d(" price = " + price);
        return price;
    }
}
