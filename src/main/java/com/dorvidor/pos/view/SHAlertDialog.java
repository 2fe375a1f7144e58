/*
 * Shows a modal dialog with no title whose body renders markdown text in a RecyclerView and whose
 * single button runs the caller's listener. Each showDialog call builds a new Dialog and stores
 * it, with the activity as context, in fields. dismissDialog closes whichever dialog was stored
 * last. The window is resized to a fraction of the screen right after it is shown.
 */
package com.dorvidor.pos.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dorvidor.pos.R;

import java.util.ArrayList;
import java.util.List;

import ru.noties.adapt.Adapt;
import ru.noties.adapt.OnClickViewProcessor;
import ru.noties.markwon.AbstractMarkwonPlugin;
import ru.noties.markwon.Markwon;
import ru.noties.markwon.core.MarkwonTheme;

public class SHAlertDialog {

	private Dialog dialog;
	private Context context;



	public void showDialog(Activity activity, String text, View.OnClickListener OnClick) {

		context = activity;

		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches do not close it, so only the button listener or
		// dismissDialog can.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);

		// For null or empty text the list setup is skipped, leaving the recycler view with no
		// adapter, but the button and sizing still apply.
		if (!TextUtils.isEmpty(text)) {
			final Markwon markwon = Markwon.builder(activity)
					.usePlugin(new AbstractMarkwonPlugin() {
						@Override
						public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
							// Sets the heading break height to zero and the block margin to 40 for
							// this dialog's markdown theme.
							builder
									.headingBreakHeight(0)
									.blockMargin(40);
						}

					})
					.build();


			// The adapter has the single item type, and its click processor does nothing.
			final Adapt adapt = Adapt.builder(MarkdownTextItem.class)
					.include(MarkdownTextItem.class, new MarkdownTextItemView(markwon),
							new OnClickViewProcessor<MarkdownTextItem>() {
								@Override
								public void onClick(@NonNull MarkdownTextItem item, @NonNull View view) {
								}
							})

					.build();

			List items = new ArrayList<>();
			// Turns each literal backslash-n-backslash-n sequence into a real blank line so
			// markdown sees a paragraph break; for example a, backslash, n, backslash, n, b
			// becomes two paragraphs a and b.
			items.add(new MarkdownTextItem(text.replace("\\n\\n", "\n\n")));

			adapt.setItems(items);
			final RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setHasFixedSize(true);
			recyclerView.addItemDecoration(createSampleItemDecoration());
			recyclerView.setAdapter(adapt.recyclerViewAdapter());

		}
		Button ok = dialog.findViewById(R.id.btn_dialog);

		// The listener is attached as given; the dialog does not close itself on click, so the
		// caller must call dismissDialog.
		ok.setOnClickListener(OnClick);

		//width = 0.7, height = 0.6 of the screen
		dialog.show();
		// Sizes come from the screen in pixels, truncated: on a 1080 by 1920 portrait screen the
		// height is 1152 and the width is 756.
		Window window = dialog.getWindow();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.height = (int) (displayMetrics.heightPixels * 0.6);
		layoutParams.width = (int)(displayMetrics.widthPixels * 0.7);

		window.setAttributes(layoutParams);

	}

	public void dismissDialog() {
		// Does nothing if no dialog has been shown yet or the last one is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Both colours are white and both sizes are 0, so no visible divider is drawn.
	 */
	private MarkdownTextItemDecoration createSampleItemDecoration() {

		return new MarkdownTextItemDecoration(
				Color.WHITE,
				0,
				0,
				Color.WHITE);
	}




}
