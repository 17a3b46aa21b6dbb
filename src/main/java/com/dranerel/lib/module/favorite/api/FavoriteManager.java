/*
 * Sends favourite add, remove and list requests through one shared instance backed by UserService.
 * Each method passes its arguments to the matching endpoint and names the bean the reply is posted
 * as. requestFavoriteList only forwards to loadFavorites.
 */
package com.dranerel.lib.module.favorite.api;

import android.content.Context;

import com.dranerel.android.template.api.UserService;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.favorite.bean.FavoriteAdd;
import com.dranerel.lib.module.favorite.bean.FavoriteDel;
import com.dranerel.lib.module.favorite.bean.FavoriteList;

/**
 * 商品收藏的请求，结果以对应的bean发到EventBus
 */
public class FavoriteManager {

    private static FavoriteManager instance;

    private FavoriteManager() {
    }

    public static synchronized FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than stored.
     */
    private UserService service() {
        return LibCall.service(UserService.class);
    }

    /**
     * 收藏商品，返回FavoriteAdd
     */
    public void addFavorite(String pid) {
        LibCall.post(service().collectProduct(pid), FavoriteAdd.class);
    }

    /**
     * 取消收藏，返回FavoriteDel
     */
    public void removeFavorite(String pid) {
        LibCall.post(service().removeCollectProduct(pid), FavoriteDel.class);
    }

    /**
     * 收藏列表，返回FavoriteList
     */
    public void loadFavorites(int pageNo, int pageSize) {
        // Only the start offset from LibCall.startNum is sent, with null as the second argument.
        // pageSize serves just to compute that offset.
        LibCall.post(service().getCollectionProducts(LibCall.startNum(pageNo, pageSize), null), FavoriteList.class);
    }

    /**
     * Forwards unchanged to loadFavorites.
     */
    public void requestFavoriteList(int pageNo, int pageSize) {
        loadFavorites(pageNo, pageSize);
    }
}
