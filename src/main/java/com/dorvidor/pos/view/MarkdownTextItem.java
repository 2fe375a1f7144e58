package com.dorvidor.pos.view;

/**
 * One block of markdown text shown as a row of the update dialog's list.
 */
class MarkdownTextItem {
    private final String text;

    /**
     * The text is fixed when the row item is created.
     */
    MarkdownTextItem(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
