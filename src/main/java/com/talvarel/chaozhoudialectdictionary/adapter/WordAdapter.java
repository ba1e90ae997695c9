/*
 * Shows dictionary words in a RecyclerView, each card with the word, its traditional form when
 * different, its meaning, one row per chaopin reading and one row per hanpin reading, each row
 * with a play button. The word list lives in a static field, so constructing a new adapter
 * replaces the list that every instance reads. One MediaPlayer is shared by all play buttons: each
 * press resets any current player, loads the clip for that reading's id and starts it once
 * prepared. On completion the player is released and the next press builds a new one.
 */
package com.talvarel.chaozhoudialectdictionary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.talvarel.chaozhoudialectdictionary.R;
import com.talvarel.chaozhoudialectdictionary.model.DictBean;

import java.io.IOException;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared across all adapter instances and replaced by each constructor call.
     */
    public static List<DictBean.Word> words;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Loaded from assets on the first bind and reused for every later card.
     */
    Typeface typeface;
    public WordAdapter(Context context, List<DictBean.Word> items) {

        this.context = context;
        words = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cards rather than failing.
        return words == null ? 0 : words.size();
    }

    public WordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, whatever the view type.
        return new WordViewHolder(LayoutInflater.from(context).inflate(R.layout.content_search_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WordViewHolder wordViewHolder = (WordViewHolder) holder;
        bindWord(wordViewHolder, position);
    }
    public void playAudio(CircleButton button, String url) {
        // Three starting states: no player creates one; a playing one is paused and reset; an idle
        // or finished one is reset so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.reset();
        }else {mediaPlayer.reset();}

        try
        {
            mediaPlayer.setDataSource(url);
        }
        catch(IOException e){
            // The player stays idle, where prepareAsync would throw, so nothing is played.
            e.printStackTrace();
            return;
        }

        // Preparation runs in the background; start() is called only from the prepared callback
        // below.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Release plus null sends the next press down the creation branch above.
                mediaPlayer.release();
                mediaPlayer = null;

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resets to idle; returning false makes the player also call the completion
                // listener, which then releases it.
                mediaPlayer.reset();
                return false;
            }
        });
    }

    public void bindWord(WordViewHolder holder, final int position) {

        final DictBean.Word word = words.get(position);

        // Only word is trimmed before comparing; when it differs the traditional form follows in
        // full-width parentheses, e.g. A with traditional B shows A（B）.
        if(word.traditional_word.equals(word.word.trim()))
        {
            holder.wordView.setText(word.word);
        }
        else {
            holder.wordView.setText(word.word + "（" + word.traditional_word + "）");
        }
        if(typeface == null){
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/talvarel.ttf");
        }
        holder.wordView.setTypeface(typeface);
        // The meaning gets a fixed label prefix and the same typeface as the word.
        holder.meaningView.setText("字义：" + word.meaning);
        holder.meaningView.setTypeface(typeface);
        // Recycled holders still hold rows from the word bound before, so both containers are
        // emptied before rows are added.
        holder.chaopinContainer.removeAllViews();
        if(word.chaopins != null) {
            for (int i = 0; i < word.chaopins.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_inflate, null);
                String t;
                // Row text is accent, then pinyin and homophone in brackets; note and note2 follow
                // in parentheses unless empty, and a null note is not skipped, so it appends as
                // "null".
                t = word.chaopins.get(i).accent + "：" + "[" + word.chaopins.get(i).pinyin + " " + word.chaopins.get(i).homophone + "]";
                if (!"".equals(word.chaopins.get(i).note))
                    t += "(" + word.chaopins.get(i).note + ")";
                if (!"".equals(word.chaopins.get(i).note2))
                    t += "(" + word.chaopins.get(i).note2 + ")";
                ((TextView) layout.findViewById(R.id.tv)).setText(t);
                CircleButton button = (CircleButton) layout.findViewById(R.id.bt);
                // Each button takes the reading's id as its view id.
                button.setId(word.chaopins.get(i).id);
                // A final copy of the loop index for the click listener, which reads the reading
                // at click time.
                final int chaopinIndex = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip address ends in the chaopin reading's id.
                        playAudio(button, "https://api.sample-host.example/android/app/v1/audio_chaoyu/" + word.chaopins.get(chaopinIndex).id);
                    }
                });
                // Visible only when the reading has sound and its accent is one of six fixed
                // accent names; INVISIBLE keeps the button's space so rows stay aligned.
                if (word.chaopins.get(i).hasSound == true && (word.chaopins.get(i).accent.equals("潮州音") || word.chaopins.get(i).accent.equals("汕头音") || word.chaopins.get(i).accent.equals("揭阳音") || word.chaopins.get(i).accent.equals("饶平音") || word.chaopins.get(i).accent.equals("澄海音") || word.chaopins.get(i).accent.equals("潮安音"))) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
                holder.chaopinContainer.addView(layout);
            }
        }
        holder.hanpinContainer.removeAllViews();
        if(word.hanpins != null) {
            for (int i = 0; i < word.hanpins.size(); i++) {
                // hanpin rows use a second row layout with the same tv and bt ids.
                LinearLayout layout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_inflate2, null);
                String t;
                t = "拼音：" + word.hanpins.get(i).pinyin;
                ((TextView) layout2.findViewById(R.id.tv)).setText(t);
                CircleButton button = (CircleButton) layout2.findViewById(R.id.bt);
                button.setId(word.hanpins.get(i).id);
                final int hanpinIndex = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip address ends in the hanpin reading's id.
                        playAudio(button, "https://api.sample-host.example/android/app/v1/audio_hanyu/" + word.hanpins.get(hanpinIndex).id);
                    }
                });
                // hanpin buttons depend only on hasSound, with no accent check.
                if (word.hanpins.get(i).hasSound == true) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
                holder.hanpinContainer.addView(layout2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the four views looked up once per inflated card so binding avoids repeated
     * findViewById.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        TextView wordView;
        TextView meaningView;
        LinearLayout chaopinContainer;
        LinearLayout hanpinContainer;
        public WordViewHolder(View view) {
            super(view);
            this.wordView = (TextView) view.findViewById(R.id.word);
            this.meaningView = (TextView) view.findViewById(R.id.meaning);
            // chaopin rows go into the container with id layout, hanpin rows into layout2.
            this.chaopinContainer = (LinearLayout) view.findViewById(R.id.layout);
            this.hanpinContainer = (LinearLayout) view.findViewById(R.id.layout2);
        }
    }

}
