package com.valdario.memorylane.pinkbutterfly.holder;

import com.valdario.memorylane.pinkbutterfly.model.MorewaveList;

import java.util.Vector;

/**
 * The butterfly list that the More screen shows; ConstanceUtil fills it in place.
 */
public class AllMorewaveList {

    private static final Vector<MorewaveList> allMorewaveList = new Vector<MorewaveList>();

    public static Vector<MorewaveList> getAllMorewaveList() {
        return allMorewaveList;
    }

    public static MorewaveList getMorewaveList(int position) {
        return allMorewaveList.get(position);
    }
}
