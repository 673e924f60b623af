/*
 * Shows a flat list of gif entries as a grid whose rows hold three cells each, and reports taps to
 * a Handler supplied by the owner. getCount turns the list size into a row count, and getView
 * binds row p to list entries 3p, 3p+1 and 3p+2, hiding cells past the end. Each cell loads its
 * image through AQuery and shows a lock icon when the entry's flag is false. Tapping either the
 * image or the lock posts a Message with what = 0 and the entry's flat index under "position".
 */
package com.valdario.memorylane.pinkbutterfly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.valdario.memorylane.pinkbutterfly.model.MorewaveList;

import java.util.Vector;

public class GridPhotoAdapter extends BaseAdapter {

    private Context _mcontext;
    private LayoutInflater mInflater;

    /**
     * Read on every getCount and getView call, so changes appear after the owner calls
     * notifyDataSetChanged.
     */
    public Vector<MorewaveList> allMorewaveList;
    /**
     * Side length in pixels of each square cell; 90 holds only until the constructor overwrites
     * it.
     */
    private int columnWidth = 90;
    /**
     * Receives every tap message; the click listeners send to it without a null check.
     */
    Handler mHandler;

    AQuery mAQuery;

    public GridPhotoAdapter(Context context, Vector<MorewaveList> allMorewaveList, int columnWidth, Handler handler) {
        _mcontext = context;
        mInflater = LayoutInflater.from(context);

        this.allMorewaveList = allMorewaveList;
        this.columnWidth = columnWidth;
        mHandler = handler;
        mAQuery = new AQuery(_mcontext);
    }

    @Override
    public int getCount() {
        // Rounds up: 7 entries give 7 / 3 = 2 full rows plus one for the remainder, so 3 rows. A
        // null list gives 0.
        if (allMorewaveList == null)
            return 0;

        int mod = allMorewaveList.size() % 3;
        int size = allMorewaveList.size() / 3;
        if (mod > 0)
            size = size + 1;
        return size;
    }

    @Override
    public Object getItem(int position) {
        return allMorewaveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates only when no recycled row is offered; recycled rows carry their holder in the
        // tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.photo_row_grid, null);

            holder = new ViewHolder();
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.image3);
            
            holder.lock_image1 = (ImageView) convertView.findViewById(R.id.lock_image1);
            holder.lock_image2 = (ImageView) convertView.findViewById(R.id.lock_image2);
            holder.lock_image3 = (ImageView) convertView.findViewById(R.id.lock_image3);
           
            // Each cell is a columnWidth-pixel square, set only when the row is inflated; recycled
            // rows keep the width they were built with.
            holder.imageView1.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
            holder.imageView2.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
            holder.imageView3.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
          
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // First cell shows entry 3p. Every branch resets visibility and listeners, because a
        // recycled row still holds the previous row's state. Example with 7 entries: row 2 shows
        // entry 6 and hides cells two and three.
        if (position * 3 < allMorewaveList.size()) {
            holder.imageView1.setVisibility(View.VISIBLE);

            final String imagePath = allMorewaveList.get((position * 3) + 0).getPath();
            // AQuery loads the path asynchronously, with memory and file caching enabled.
            mAQuery.id(holder.imageView1).image(imagePath, true, true);
            holder.imageView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is final and captured here, so the message carries the index from
                    // this binding even if the row is rebound later.
                    Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);
                }
            });
            
            // A true flag hides the lock; a false flag shows it over the image.
            boolean flag = allMorewaveList.get((position * 3) + 0).isFlag();
            if(flag){
            	holder.lock_image1.setVisibility(View.GONE);
            }else{
            	holder.lock_image1.setVisibility(View.VISIBLE);
            }
            // A tap on the lock sends the same message as a tap on the image, so the handler
            // cannot tell the two apart.
            holder.lock_image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);
				}
			});
        } else {
            // INVISIBLE keeps the empty cell's space in the layout, while the lock is removed
            // entirely with GONE.
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.lock_image1.setVisibility(View.GONE);
        }
        
        

        // Second cell shows entry 3p + 1, bound the same way as the first.
        if (position * 3 + 1 < allMorewaveList.size()) {
            holder.imageView2.setVisibility(View.VISIBLE);
            
            final String imagePath = allMorewaveList.get((position * 3) + 1).getPath();
            mAQuery.id(holder.imageView2).image(imagePath, true, true);
            holder.imageView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3 + 1);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);

                }
            });
            boolean flag = allMorewaveList.get((position * 3) + 1).isFlag();
            if(flag){
            	holder.lock_image2.setVisibility(View.GONE);
            }else{
            	holder.lock_image2.setVisibility(View.VISIBLE);
            }
            holder.lock_image2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3 + 1);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);

				}
			});
            
        } else {
            holder.imageView2.setVisibility(View.INVISIBLE);
            holder.lock_image2.setVisibility(View.GONE);
        }
     
        

        // Third cell shows entry 3p + 2; in a full last row this is the final entry.
        if (position * 3 + 2 < allMorewaveList.size()) {
            holder.imageView3.setVisibility(View.VISIBLE);
            

            final String imagePath = allMorewaveList.get((position * 3) + 2).getPath();
            mAQuery.id(holder.imageView3).image(imagePath, true, true);
            holder.imageView3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3 + 2);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);

                }
            });
            boolean flag = allMorewaveList.get((position * 3) + 2).isFlag();
            if(flag){
            	holder.lock_image3.setVisibility(View.GONE);
            }else{
            	holder.lock_image3.setVisibility(View.VISIBLE);
            }
            
            holder.lock_image3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message mess = new Message();
                    mess.what = 0;

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position * 3 + 2);

                    mess.setData(bundle);
                    mHandler.sendMessage(mess);
				}
			});
            
        } else {
            holder.imageView3.setVisibility(View.INVISIBLE);
            holder.lock_image3.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Viewholder class
     * 
     */
    public class ViewHolder {
        /**
         * The three image cells and their lock overlays, looked up once per inflated row and kept
         * in the row's tag so recycled rows skip findViewById.
         */
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;

        ImageView lock_image1;
        ImageView lock_image2;
        ImageView lock_image3;
        
    }

}
