package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * The reward video's ad clicks besides its controls: the top card's background and button, the end card and its button.
 */
public interface RewardClickExpandListener extends RewardClickListener {
    void bannerBgClick(Analysis analysis);

    void bannerBtnClick(Analysis analysis, int dspId);

    void endingBtnClick(Analysis analysis, int type);

    void endingClick(Analysis analysis, int type);
}
