/*
 * Pairs an overall score string with a list of ScoresListBean entries, both public and also
 * reachable through plain getters and setters.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评分数据集合bean
 */

public class ScoresData implements Serializable {
    public String score;
    public ArrayList<ScoresListBean> list ;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<ScoresListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ScoresListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Builds a debug string labelled DataEntity: score "4.5" with no list gives
        // DataEntity{score='4.5', list=null}, and a set list prints through ArrayList's toString.
        return "DataEntity{" +
                "score='" + score + '\'' +
                ", list=" + list +
                '}';
    }
}
