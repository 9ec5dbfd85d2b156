/*
 * Single-method listener that receives a request spec together with an article.
 */
package app.tracker.core.api;

import app.dto.ArticleInfo;
import app.dto.RequestSpec;

public interface OrderQueryCallback {

    void onResult(RequestSpec spec, ArticleInfo article);
}
