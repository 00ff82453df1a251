/*
 * Binds a list of forum posts to ListView rows. Each row shows a question, answer details and two
 * images, and tapping the reply icon opens ForumDetails. getView inflates forum_list_item only
 * when no row is offered for reuse, caches the child views in a ViewHolder kept as the view's tag,
 * and on reuse only rebinds data. The adapter keeps the caller's list reference, so the rows
 * follow changes to that list once the list view is refreshed.
 */
package com.sytatia.jds.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytatia.jds.Activity.ForumDetails;
import com.sytatia.jds.Model.ForumListModel;
import com.sytatia.jds.R;

import java.util.List;

public class ForumListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, start ForumDetails and run Glide loads. If it is not an Activity, the
     * NEW_TASK flag on the intent is what lets startActivity work.
     */
    Context context;
    List<ForumListModel> rowItems;

    public ForumListAdapter(Context context, List<ForumListModel> rowItems) {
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
        // The id is the index of the first element equal to the item at position, found by a
        // linear search of rowItems.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {

        TextView question, questionName,questionTime,answer,answerName,answerLocation,answerTime;
        ImageView answerImage,questionUrl,reply;
        CardView cardView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children looked up once. A recycled row takes the cached holder from its tag
        // instead.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.forum_list_item, null);
            holder = new ViewHolder();

            holder.question = convertView.findViewById(R.id.question);
            holder.cardView = convertView.findViewById(R.id.cardView);
            holder.questionName = convertView.findViewById(R.id.questionName);
            holder.questionTime = convertView.findViewById(R.id.questionTime);
            holder.answer = convertView.findViewById(R.id.answer);
            holder.answerName = convertView.findViewById(R.id.answerName);
            holder.answerLocation = convertView.findViewById(R.id.answerLocation);
            holder.answerTime = convertView.findViewById(R.id.answerTime);
            holder.answerImage = convertView.findViewById(R.id.answerImage);
            holder.questionUrl = convertView.findViewById(R.id.questionUrl);
            holder.reply = convertView.findViewById(R.id.reply);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // row_pos is final so the click listener below can capture it. Each bind installs a new
        // listener, so a recycled row opens the post it now shows.
        final ForumListModel row_pos = rowItems.get(position);

        holder.question.setText(row_pos.getQuestion());
        holder.questionName.setText(row_pos.getQuestionName());
        holder.questionTime.setText(row_pos.getQuestionTime());
        holder.answer.setText(row_pos.getAnswer());
        holder.answerName.setText(row_pos.getAnswerName());
        holder.answerLocation.setText(row_pos.getAnswerLocation());
        holder.answerTime.setText(row_pos.getAnswerTime());

        // An answer that is empty or only whitespace hides the answerer's name, location and time.
        // Both branches set visibility because a recycled row may still carry the state of the row
        // it showed before. getAnswer must not return null here.
        if(row_pos.getAnswer().trim().length()==0)
        {
            holder.answerName.setVisibility(View.GONE);
            holder.answerLocation.setVisibility(View.GONE);
            holder.answerTime.setVisibility(View.GONE);

        }
        else
        {
            holder.answerName.setVisibility(View.VISIBLE);
            holder.answerLocation.setVisibility(View.VISIBLE);
            holder.answerTime.setVisibility(View.VISIBLE);
        }

        holder.reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the post id and the question fields go to ForumDetails, under these string
                // keys. The answer fields are not passed.
                Intent i = new Intent(context, ForumDetails.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("postId",row_pos.getPostId());
                i.putExtra("question",row_pos.getQuestion());
                i.putExtra("questionName",row_pos.getQuestionName());
                i.putExtra("questionTime",row_pos.getQuestionTime());
                i.putExtra("questionUrl",row_pos.getQuestionUrl());


                context.startActivity(i);
            }
        });

        // Glide replaces an earlier request on the same ImageView, so a recycled row gets the
        // images for the post it now shows.
        Glide.with(context).load(row_pos.getImageUrl())
                .into(holder.answerImage);


        Glide.with(context).load(row_pos.getQuestionUrl())
                .into(holder.questionUrl);

        return convertView;
    }

}
