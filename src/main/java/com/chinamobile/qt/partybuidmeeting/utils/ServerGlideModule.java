/*
 * Makes Glide fetch GlideUrl images through its own OkHttpClient that carries ServerSetting's
 * interceptor, so image requests follow the same server override as other HTTP calls.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide 的网络图片经 OkHttp 加载，带 ServerSetting 的拦截器（清单 meta-data 中登记）
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.interceptor()).build();
        // replace removes Glide's default GlideUrl-to-InputStream loader instead of adding a
        // second loader next to it.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
