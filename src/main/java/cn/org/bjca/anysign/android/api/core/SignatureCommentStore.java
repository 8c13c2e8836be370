/*
 * Keeps signature and comment objects in two separate lists in the order they were added; public
 * add methods append to them, and protected getters hand back the lists themselves.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * 此类用于存放关联数据，包含签字数据和批注数据
 */
public class SignatureCommentStore {

    private ArrayList<SignatureObj> signatures = new ArrayList<SignatureObj>();// 签字数据

    private ArrayList<CommentObj> comments = new ArrayList<CommentObj>();// 批注数据

    /**
     * 返回签字对象
     */
    protected ArrayList<SignatureObj> getSignatures() {
        // Returns the live list rather than a copy, so callers' changes alter this store.
        return signatures;
    }

    /**
     * 添加一个批注对象
     *
     * @param comment 要添加的批注对象
     */
    public void addComment(CommentObj comment) {
        // Appends without checks, so null and duplicate entries are kept.
        comments.add(comment);
    }

    /**
     * 添加一个签字对象
     *
     * @param signatureObj 要添加的签字对象
     */
    public void addSignature(SignatureObj signatureObj) {
        // Like addComment, accepts null and duplicates.
        signatures.add(signatureObj);
    }

    /**
     * 返回批注对象
     */
    protected ArrayList<CommentObj> getComments() {
        return comments;
    }

}
