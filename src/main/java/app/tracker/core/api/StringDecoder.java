package app.tracker.core.api;

import app.dto.ArticleInfo;
import app.dto.RequestSpec;

public interface StringDecoder {

    void onResult(RequestSpec spec, ArticleInfo article);
}
