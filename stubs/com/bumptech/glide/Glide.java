// Stand-in for Glide (an AAR this machine cannot reach): loads a drawable resource, or an image address in the background, into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder load(int resourceId) {
            return new RequestBuilder(resourceId, null);
        }

        public RequestBuilder load(String url) {
            return new RequestBuilder(0, url);
        }
    }

    public static class RequestBuilder {
        private final int resourceId;
        private final String url;

        RequestBuilder(int resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
        }

        /**
         * Unlike Glide, which caches images and cancels an earlier load into the same view, this
         * downloads every time and leaves earlier loads running, so a slower one may land last.
         */
        public void into(final ImageView view) {
            if (url == null) {
                view.setImageResource(resourceId);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
