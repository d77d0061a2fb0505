/*
 * Stand-in for the Facebook SDK's game request content (com.facebook.share.model).
 */
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    public enum Filters {
        /**
         * Only APP_NON_USERS here; the SDK also has APP_USERS.
         */
        APP_NON_USERS
    }

    private final List<String> recipients;
    private final String message;
    private final String title;
    private final String data;
    private final Filters filters;

    private GameRequestContent(Builder builder) {
        recipients = builder.recipients;
        message = builder.message;
        title = builder.title;
        data = builder.data;
        filters = builder.filters;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public Filters getFilters() {
        return filters;
    }

    public static final class Builder {
        private List<String> recipients;
        private String message;
        private String title;
        private String data;
        private Filters filters;

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
