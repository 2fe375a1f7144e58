/*
 * Renders a MarkdownTextItem into a TextView by converting its text with the Markwon instance
 * passed in at construction. createHolder inflates the row layout and gives its TextView the
 * no-copy spannable factory once, and bindHolder then converts the item text and sets it on every
 * bind.
 */
package com.dorvidor.pos.view;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidor.pos.R;

import ru.noties.adapt.Holder;
import ru.noties.adapt.ItemView;
import ru.noties.markwon.Markwon;
import ru.noties.markwon.utils.NoCopySpannableFactory;

class MarkdownTextItemView extends ItemView<MarkdownTextItem, MarkdownTextItemView.SampleHolder> {

    private final Markwon markwon;
    private final Spannable.Factory factory;

    MarkdownTextItemView(@NonNull Markwon markwon) {
        this.markwon = markwon;
        // The shared no-copy factory lets setText keep the Spanned that Markwon builds instead of
        // copying it into a new Spannable.
        this.factory = NoCopySpannableFactory.getInstance();
    }


    @NonNull
    @Override
    public SampleHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final SampleHolder holder = new SampleHolder(inflater.inflate(R.layout.markdown_text_item, parent, false));
        // The factory is set once when the holder is created, so every later bind of this recycled
        // view uses it.
        holder.textView.setSpannableFactory(factory);
        return holder;
    }

    @Override
    public void bindHolder(@NonNull SampleHolder holder, @NonNull MarkdownTextItem item) {
        // The markdown is parsed again on every bind; nothing is cached per item.
        final Spanned spanned = markwon.toMarkdown(item.getText());
        holder.textView.setText(spanned);
    }

    static class SampleHolder extends Holder {
        final TextView textView;
        SampleHolder(@NonNull View itemView) {
            super(itemView);
            textView = requireView(R.id.markdown_text);
        }
    }
}
