/*
 * Shows ten fixed background thumbnails in a two-column grid and marks one of them as selected.
 * The selected index is saved as "position" in the "data" preferences file and restored on the
 * next launch. Tapping a thumbnail stores its drawable id in Glob.id and moves the mark there.
 * Each Data item carries its own selected flag, and the adapter clears every flag before setting
 * one, so at most one is marked.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.background;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Background_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    VerticalAdapter verticalAdapter;

    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);

        initialize();
        initializeAdapter();

        // -1 means nothing was ever chosen. Restoring only moves the mark, and saves the same
        // position again; Glob.id is set only by a tap. A stored value of 10 or more would make
        // the list lookup throw.
        int position = sharedPreferences.getInt("position", -1);
        if(position>-1){
            verticalAdapter.setSelectPosition(position);
        }
    }

    private void initialize(){
        recyclerView = findViewById(R.id.frameReView);
    }

    private void initializeAdapter(){
        // The list must exist before the adapter is built, because the adapter keeps this same
        // list and reads from it.
        data = fill_with_data();
        verticalAdapter = new VerticalAdapter(data, getApplication());
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(verticalAdapter);
    }

    private List<Data> data;
    /**
     * List order fixes the positions: ibg1_s is at 0 and ibg10_s is at 9. A saved position refers
     * to this order, so reordering changes which image a stored index brings back.
     */
    public List<Data> fill_with_data() {

        List<Data> list = new ArrayList<>();

        list.add(new Data(R.drawable.ibg1_s,false));
        list.add(new Data(R.drawable.ibg2_s,false));
        list.add(new Data(R.drawable.ibg3_s,false));
        list.add(new Data(R.drawable.ibg4_s,false));
        list.add(new Data(R.drawable.ibg5_s,false));
        list.add(new Data(R.drawable.ibg6_s,false));
        list.add(new Data(R.drawable.ibg7_s,false));
        list.add(new Data(R.drawable.ibg8_s,false));
        list.add(new Data(R.drawable.ibg9_s,false));
        list.add(new Data(R.drawable.ibg10_s,false));

        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.MyViewHolder> {
        List<Data> verticalList = Collections.emptyList();
        Context context;
        public VerticalAdapter(List<Data> verticalList, Application context) {
            this.verticalList = verticalList;
            this.context = context;
        }

        @Override
        public VerticalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VerticalAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final VerticalAdapter.MyViewHolder holder, final int position) {


            // Thumbnails are taken straight from the drawable ids in Data; the check mark shows
            // only for the item whose flag is set.
            holder.imageView.setImageResource(verticalList.get(position).imageId);

            if(verticalList.get(position).isSelect() ){
                holder.selectedImg.setVisibility(View.VISIBLE);
            }else{
                holder.selectedImg.setVisibility(View.GONE);
            }

            // The listener keeps the position it was bound with; notifyDataSetChanged in
            // setSelectPosition rebinds the rows, so the positions stay current.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("ass", "ff" + verticalList.get(position).imageId);
                    Glob.id = verticalList.get(position).imageId;
                    Log.e("bss", "dd" + Glob.id);

                    Log.e("ass", "ff" + position);

                    setSelectPosition(position);
                }
            });
        }


        /**
         * For example, choosing index 3 after 7 clears all ten flags, sets index 3 and rebinds
         * every row, which hides 7's mark. apply saves the index in the background without
         * waiting.
         */
        private void setSelectPosition(int position) {
            for(int i=0; i< verticalList.size(); i++){
                verticalList.get(i).setSelect(false);
            }
            verticalList.get(position).setSelect(true);

            notifyDataSetChanged();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("position", position);
            editor.apply();
        }

        @Override
        public int getItemCount() {
            return verticalList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView selectedImg;
            public MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imgview);
                selectedImg = itemView.findViewById(R.id.selectedImg);

            }
        }

    }
}
