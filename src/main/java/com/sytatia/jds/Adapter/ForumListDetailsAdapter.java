/*
 * Binds the answers for one forum post to ListView rows, each showing the answer text, the
 * answerer's name, location and time, and an image loaded by Glide. getView inflates
 * forum_details_list_item only when no row is offered for reuse and caches the children in a
 * ViewHolder kept in the view's tag. It rebinds the text and image on every call.
 */
package com.sytatia.jds.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytatia.jds.Model.ForumListDetailsModel;
import com.sytatia.jds.R;

import java.util.List;

public class ForumListDetailsAdapter extends BaseAdapter {

    Context context;
    List<ForumListDetailsModel> rowItems;

    public ForumListDetailsAdapter(Context context, List<ForumListDetailsModel> rowItems) {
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
        // Returns the index of the first element equal to the item at position.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {

        TextView answer, answerName, answerLocation, answerTime;
        ImageView answerImage;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // No view here is ever hidden, so setting every field on each bind is all a recycled row
        // needs.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forum_details_list_item, null);
            holder = new ViewHolder();

            holder.answer = convertView.findViewById(R.id.answer);
            holder.answerName = convertView.findViewById(R.id.answerName);
            holder.answerLocation = convertView.findViewById(R.id.answerLocation);
            holder.answerTime = convertView.findViewById(R.id.answerTime);
            holder.answerImage = convertView.findViewById(R.id.answerImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ForumListDetailsModel row_pos = rowItems.get(position);

        holder.answer.setText(row_pos.getAnswer());
        holder.answerName.setText(row_pos.getAnswerName());
        holder.answerLocation.setText(row_pos.getAnswerLocation());
        holder.answerTime.setText(row_pos.getAnswerTime());

        // Glide replaces any pending load on this ImageView, so a reused row shows the current
        // answer's image.
        Glide.with(context).load(row_pos.getImageUrl())
                .into(holder.answerImage);

        return convertView;
    }

}
