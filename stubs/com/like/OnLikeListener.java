package com.like;

/** Stand-in for LikeButton's listener. */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
