/*
 * Pairs a list of rows with a total that is stored apart from rows.size().
 */
package net.ralnotia.live.model;

import java.util.ArrayList;

public class ArrayListResult<T> {
    private int total;
    private ArrayList<T> rows;

    public ArrayList<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

}
