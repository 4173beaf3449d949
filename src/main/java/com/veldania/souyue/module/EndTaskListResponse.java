/*
 * Holds a parsed ended-task answer. The fields have no setters, so they are filled by matching
 * names when the answer is parsed, and getList is null if the answer had no list.
 */
package com.veldania.souyue.module;

import java.util.List;

/**
 * The ended-task list answer: {"list":[{"title","endTime"}, ...]}.
 */
public class EndTaskListResponse {
    private List<EndTaskItem> list;

    public List<EndTaskItem> getList() {
        return list;
    }

    public static class EndTaskItem {
        private String title;
        private String endTime;

        public String getTitle() {
            return title;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
