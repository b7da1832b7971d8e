package com.cmcc.iot.barcode.common;

import java.io.File;

/**
 * Sorts the array in place, newest first by lastModified, using a bubble sort.
 */
public final class FileSorter {
    public static void sortByModifiedTime(File[] files) {
        for (int i = 0; i < files.length; i++) {
            for (int j = files.length - 1; j > i; j--) {
                // The strict comparison never swaps files with equal times, so they keep their
                // order.
                if (files[j].lastModified() > files[j - 1].lastModified()) {
                    File prev = files[j];
                    files[j] = files[j - 1];
                    files[j - 1] = prev;
                }
            }
        }
    }

}
