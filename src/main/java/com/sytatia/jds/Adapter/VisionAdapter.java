/*
 * Shows news-style items in a ListView and lets the user share a row as a picture. getView fills
 * the title, content, time and location from a NewsModel, hiding each one whose trimmed text is
 * empty, and loads the item image with Glide. The share icon renders the row's card layout to a
 * bitmap at tap time. It passes that bitmap with the item's text to shareImageWhatsApp, which
 * saves it as a PNG and opens the system chooser.
 */
package com.sytatia.jds.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytatia.jds.Model.NewsModel;
import com.sytatia.jds.R;
import com.sytatia.jds.Utils.ConvertLayoutToImageAndReturnPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class VisionAdapter extends BaseAdapter {

    Context context;
    List<NewsModel> rowItems;

    public VisionAdapter(Context context, List<NewsModel> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {

        TextView title, content;
        TextView time;
        TextView location;
        ImageView imageUrl;
        ImageView share;
        /**
         * The part of the row that is turned into the shared image.
         */
        FrameLayout card_view;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row inflates vision_list_item and caches its children in a holder in the tag. A
        // reused row takes the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vision_list_item, null);
            holder = new ViewHolder();

            holder.title = convertView.findViewById(R.id.secondItemTitle);
            holder.content = convertView.findViewById(R.id.secondItemContent);
            holder.time = convertView.findViewById(R.id.secondItemTime);
            holder.location = convertView.findViewById(R.id.secondItemLocation);
            holder.imageUrl = convertView.findViewById(R.id.secondItemImage);
            holder.card_view = convertView.findViewById(R.id.ll_view);
            holder.share = convertView.findViewById(R.id.share);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsModel row_pos = rowItems.get(position);
        // Each text field follows one rule: trimmed text that is empty hides the view, and
        // anything else sets the text and shows it. The VISIBLE call matters for recycled rows
        // hidden by an earlier item, and hidden views keep their old text. The getters must not
        // return null. EventsFragment passes empty location and time, so those two views are gone
        // for its rows.
        if (!row_pos.getItemText().trim().equals(""))
        {
            holder.title.setText(row_pos.getItemText());
            holder.title.setVisibility(View.VISIBLE);
        }
        else
            holder.title.setVisibility(View.GONE);

        if (!row_pos.getItemContent().trim().equals(""))
        {
            holder.content.setText(row_pos.getItemContent());
            holder.content.setVisibility(View.VISIBLE);
        }
        else
            holder.content.setVisibility(View.GONE);

        if (!row_pos.getItemTime().trim().equals(""))
        {
            holder.time.setText(row_pos.getItemTime());
            holder.time.setVisibility(View.VISIBLE);
        }
        else
            holder.time.setVisibility(View.GONE);

        if (!row_pos.getItemLocation().trim().equals(""))
        {
            holder.location.setText(row_pos.getItemLocation());
            holder.location.setVisibility(View.VISIBLE);
        }
        else
            holder.location.setVisibility(View.GONE);

        Glide.with(context).load(row_pos.getItemUrl())
                .into(holder.imageUrl);
        // holder is reassigned above, so it is not effectively final. This copy lets the anonymous
        // listener use it.
        final ViewHolder finalHolder = holder;
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The bitmap is made when the icon is tapped, so it captures what card_view shows
                // at that moment, including any image Glide has loaded by then.
                Bitmap bm = ConvertLayoutToImageAndReturnPath.convertLinearLayoutToImageBitmap(finalHolder.card_view, context);
                shareImageWhatsApp(bm,row_pos);
            }
        });


        return convertView;
    }

    /**
     * Writes bmp to one fixed file at the root of external storage and offers it through the
     * system chooser with the FileProvider's content URI. Every share overwrites the same file. If
     * writing throws an IOException, the chooser still opens with that URI.
     */
    public void shareImageWhatsApp(Bitmap bmp, NewsModel row_pos) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The whole PNG is built in memory first. The quality value 100 is ignored for PNG, which
        // is lossless.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "temporary_file.png");
        try {
            // createNewFile does nothing if the file already exists, and FileOutputStream
            // truncates it, so the old image is replaced.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The authority is the package name plus .fileprovider. It must match a provider declared
        // in the manifest whose paths cover external storage, or getUriForFile throws
        // IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
        // Lets the receiving app read the content URI through this grant.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The text is a fixed line followed by the item's title and then its content, each after a
        // blank line.
        share.putExtra(Intent.EXTRA_TEXT, "Sent from Example News App. You can download the app from https://download.example/app" + "\n\n" + row_pos.getItemText() + "\n\n" + row_pos.getItemContent());

        context.startActivity(Intent.createChooser(share, "Share Image"));
    }

}
