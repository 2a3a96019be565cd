/*
 * Lets the user paint a mosaic over the activity's current bitmap in a DrawView and hands the
 * result back to the activity. onBindView sets up the draw view, the undo and redo buttons, a
 * pen-size seek bar and a tabbed pager of mosaic groups, then selects the first entity of the
 * first group. Choosing an entity goes through setMosaicEntity, which builds a shader bitmap for
 * the shared ShaderPen, and the eraser button swaps that pen for an EraserPen. DrawManager reports
 * stack sizes to onStackChanged, and the enabled state of undo and redo then decides whether back
 * asks for confirmation and whether save renders a new bitmap.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.MosaicAdapter;
import com.prisario.photoeditor.adapter.MosaicGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.ScreenUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.viewpager.TabMediator;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawManager;
import com.lfj.draw.DrawView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import resources.StringRes;

import executor.BackgroundExecutor;
import mosaic.MosaicManager;
import filter.BitmapBlur;
import pen.EraserPen;
import pen.ShaderPen;

public class MosaicFragment extends BaseFragment implements View.OnClickListener, DrawManager.DrawStackListener, SeekBarChangeListener {

     private ViewPager2 viewPager;
     private TabLayout tabLayout;
     private PhotoEditorActivity mActivity;
     /**
      * Taken from the activity once in onBindView. Both the draw view's image and the first two
      * kinds of shader bitmap are derived from it.
      */
     private Bitmap currentBitmap;
     private ImageView btnEraser;
     private DrawView drawView;
     /**
      * The two pens swapped on drawView. btnEraser's selected state is toggled together with each
      * swap, so it shows which pen is active.
      */
     private EraserPen eraserPen;
     private ShaderPen shaderPen;
     private View btnUndo;
     private View btnRedo;
     private CustomSeekBar seekBar;
     private TextView tvProgressSize;
     /**
      * Shared by the draw view and the seek bar. Progress is written here by the seek bar and read
      * back as a pen width for the preview.
      */
     private DrawConfigure drawConfigure;
     private DoodlePenPreviewView penPreviewView;
     
     private List<MosaicGroup> mosaicGroups;
     private MosaicGroupAdapter mosaicGroupAdapter;
     /**
      * The entity whose shader is loaded into shaderPen. The group adapter reads it through its
      * listener.
      */
     private MosaicGroup.MosaicEntity currentMosaicEntity;
     public MosaicGroup.MosaicEntity getCurrentMosaicEntity() {
         return currentMosaicEntity;
     }

     @Override
     protected int getViewLayoutId() {
          return ResIdsPrimary.fragmentMosaic;
     }

     /**
      * Valid only after onBindView. The eraser button's selection is always changed together with
      * the pen, so this reports whether the eraser pen is on drawView.
      */
     public boolean isEraser() {
          return btnEraser.isSelected();
     }

     @Override
     public void onAttach(Context context) {
          super.onAttach(context);
          mActivity = (PhotoEditorActivity) context;
     }

     /**
      * Returning true consumes the back press. While undo or redo is enabled, the first press
      * shows the exit dialog and returns true because agreeExit is still false. Confirming sets
      * agreeExit and calls onBackPressed again, and that call returns false so the fragment can
      * close. With no stroke history, it returns false at once.
      */
     @Override
     public boolean onBack() {
          if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
               if (!agreeExit) {
                    showExitDialog(new ExitDialogCallback() {
                         @Override
                         public void onExit() {
                              agreeExit = true;
                              onBackPressed();
                         }
                    });
               }
               return !agreeExit;
          }
          return false;
     }

     @Override
     protected void onBindView(View rootView, LayoutInflater layoutInflater, Bundle bundle) {
          // Must be read before setMosaicEntity runs at the end of this method, because the shader
          // bitmaps are built from it.
          currentBitmap = mActivity.getCurrentBitmap();
          // The root consumes every touch that its children do not handle, so touches never fall
          // through to views behind the fragment.
          rootView.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                    return true;
               }
          });
          eraserPen = new EraserPen(mActivity);
          shaderPen = new ShaderPen(mActivity);

          rootView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
          rootView.findViewById(ResourceIds.btnSave).setOnClickListener(this);

          btnUndo = rootView.findViewById(ResourceIds.btnUndo);
          btnUndo.setOnClickListener(this);
          // Undo and redo start dimmed to 0.4 alpha and disabled. Only onStackChanged enables
          // them, using the same alpha scheme.
          btnUndo.setAlpha(0.4f);
          btnUndo.setEnabled(false);

          btnRedo = rootView.findViewById(ResourceIds.btnRedo);
          btnRedo.setOnClickListener(this);
          btnRedo.setAlpha(0.4f);
          btnRedo.setEnabled(false);

          drawView = rootView.findViewById(ResourceIds.drawView);
          drawView.setDrawEnable(true);
          // Allows zoom from 0.3x to 4x and pen widths from 4dp to 60dp. Progress runs over 0–100
          // and starts at 50; the seek bar below is seeded from that value.
          this.drawConfigure = new DrawConfigure().setMaxScale(4.0f).setMinScale(0.3f).setMaxProgress(100).setMinPenWidth(DensityUtil.dp2px(mActivity, 4.0f)).setMaxPenWidth(DensityUtil.dp2px(mActivity, 60.0f)).setProgress(50).setScaleEnabled(true).setTranslateEnabled(true);
          drawView.setDrawConfigure(this.drawConfigure);
          drawView.setPen(shaderPen);
          drawView.setImageBitmap(currentBitmap);
          
          // Makes this fragment the stack listener so undo and redo counts reach onStackChanged.
          // It is paired with unregister in onDestroyView.
          DrawManager.getInstance().register(this);
          penPreviewView = rootView.findViewById(ResourceIds.penPreviewView);
          tvProgressSize = rootView.findViewById(ResourceIds.tvProgressSize);

          seekBar = rootView.findViewById(ResourceIds.seekBar);
          seekBar.setProgress(drawConfigure.getProgress());
          seekBar.setOnSeekBarChangeListener(this);

          btnEraser = rootView.findViewById(ResourceIds.btnEraser);
          ImageViewCompat.setImageTintList(btnEraser, ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.colorIcon), Color.WHITE));
          btnEraser.setOnClickListener(this);
          // Starts unselected to match shaderPen, which was set on drawView above.
          btnEraser.setSelected(false);
          
          viewPager = rootView.findViewById(ResourceIds.viewPager);
          tabLayout = rootView.findViewById(ResourceIds.tabLayout);
          
          
          // Keeps up to three pages on each side of the current group page alive.
          viewPager.setOffscreenPageLimit(3);
          mosaicGroups = MosaicManager.getInstance().getMosaicGroups();
          // Requires at least one group that holds at least one entity. An empty list throws here.
          currentMosaicEntity = mosaicGroups.get(0).getMosaicList().get(0);
          // The adapter is given callbacks that read the current entity and the eraser state. A
          // selection it reports is routed through setMosaicEntity, which also resets the eraser.
          mosaicGroupAdapter = new MosaicGroupAdapter(mActivity, mosaicGroups, new MosaicAdapter.MosaicListener() {
              @Override
              public MosaicGroup.MosaicEntity getCurrentEntity() {
                  return currentMosaicEntity;
              }
              @Override
              public void onEntitySelected(MosaicGroup.MosaicEntity entity) {
                 setMosaicEntity(entity); 
              }
              @Override
              public boolean isEraserSelected() {
                  return btnEraser.isSelected();
              }
          });
          viewPager.setAdapter(mosaicGroupAdapter);
          
          // Maps known group keys to string resources. A group with any other key shows its raw
          // key as the tab text.
          Map<String, Integer> labelMap = new HashMap<String, Integer>();
          labelMap.put("classic", StringRes.mosaicClassic);
          labelMap.put("colours", StringRes.mosaicColours);
          labelMap.put("patterns", StringRes.mosaicPatterns);
          labelMap.put("text", StringRes.mosaicText);
          labelMap.put("happy", StringRes.mosaicHappy);
          labelMap.put("honey", StringRes.mosaicHoney);
          
          TabMediator tabMediator = new TabMediator(tabLayout, viewPager, new TabMediator.TabConfigurator() {
              @Override
              public void onConfigureTab(TabLayout.Tab tab, int position) {
                  final View customView = LayoutInflater.from(mActivity).inflate(ResIdsPrimary.itemTab, tab.view, false);
                  TextView tvTab = customView.findViewById(ResourceIds.tabText);
                  tvTab.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.colorTabNormal), ContextCompat.getColor(mActivity, ColorRes.colorSelected)));
                  String group = mosaicGroups.get(position).getGroup();
                  if(labelMap.containsKey(group)) {
                      tvTab.setText(labelMap.get(group));
                  }else {
                      tvTab.setText(group);
                  }
                  tab.setCustomView(customView);
              }
          }); 
          tabMediator.attach();
          // Called last because it touches btnEraser, drawView, shaderPen and mosaicGroupAdapter,
          // which are all created above.
          setMosaicEntity(currentMosaicEntity);
     }

     @Override
     public void onClick(View view) {
          int viewId = view.getId();
          if (viewId == ResourceIds.btnBack) { // 返回
               onBackPressed();
          } else if (viewId == ResourceIds.btnUndo) { // 撤销
               // Undo and redo both load a cache file path from DrawManager into drawView. The new
               // counts come back through onStackChanged.
               drawView.setCacheFilePath(DrawManager.getInstance().getUndoCachePath());
          } else if (viewId == ResourceIds.btnRedo) { // 重做
               drawView.setCacheFilePath(DrawManager.getInstance().getRedoCachePath());
          } else if (viewId == ResourceIds.btnSave) { // 完成
               // With undo disabled there is nothing to apply, so save just leaves. Otherwise
               // agreeExit is set so onBack will not prompt, a busy state is shown, and the bitmap
               // is rendered on a background thread. The result is then delivered to the activity
               // on the UI thread before closing.
               if (!btnUndo.isEnabled()) {
                    onBackPressed();
               } else {
                    agreeExit = true;
                    mActivity.processing(true);
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                         @Override
                         public void run() {
                              final Bitmap filterBitmap = drawView.createSaveBitmap();
                              mActivity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                        mActivity.processing(false);
                                        mActivity.onBitmapChanged(filterBitmap);
                                        onBackPressed();
                                   }
                              });
                         }
                    });
               }
          } else if (viewId == ResourceIds.btnEraser) {
               // Toggles between the eraser pen and the shader pen, then tells the adapter so its
               // check marks follow the new state.
               if (!btnEraser.isSelected()) {
                    btnEraser.setSelected(true);
                    drawView.setPen(eraserPen);
               } else {
                    btnEraser.setSelected(false);
                    drawView.setPen(shaderPen);
               }
               mosaicGroupAdapter.notifyCheckChanged();
          } 
     }

     @Override
     public void onDestroyView() {
          super.onDestroyView();
         // Releases the listener registered in onBindView.
         DrawManager.getInstance().unregister();
     }

     @Override
     public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          tvProgressSize.setText(String.valueOf(progress));
          this.drawConfigure.setProgress(progress);
          this.penPreviewView.setPaintStrokeWidth(this.drawConfigure.getPenWidth());
     }

     @Override
     public void onStackChanged(final int undoCount, final int redoCount) {
          mActivity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                    // A button is enabled only when its count is above zero. For example, undo 2
                    // and redo 0 give a fully opaque, enabled undo and a 0.4-alpha, disabled redo.
                    btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                    btnUndo.setEnabled(undoCount > 0);
                    btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                    btnRedo.setEnabled(redoCount > 0);
               }
          });
     }

     @Override
     public void onStartTrackingTouch(SeekBar seekBar) {
          this.penPreviewView.setPaintStrokeWidth(this.drawConfigure.getPenWidth());
          this.penPreviewView.setVisibility(View.VISIBLE);
     }

     @Override
     public void onStopTrackingTouch(SeekBar seekBar) {
          this.penPreviewView.setVisibility(View.GONE);
     }
     
     /**
      * Each selection deselects the eraser and puts shaderPen back on drawView. It then builds the
      * shader bitmap from the shader path: two paths derive it from the photo itself, and any
      * other path is decoded from assets.
      */
     public void setMosaicEntity(MosaicGroup.MosaicEntity entity){
         this.currentMosaicEntity = entity;
         btnEraser.setSelected(false);
         drawView.setPen(shaderPen);
         mosaicGroupAdapter.notifyCheckChanged();
     if(currentMosaicEntity.getShaderPath().equals("mosaic/0_shader.webp")) {
         int width = currentBitmap.getWidth();
         int height = currentBitmap.getHeight();
         int pix = DensityUtil.dp2px(mActivity, 12.0f);
         // Shrinks the photo so that each pixel becomes a block. With pix at 36 px and a 1000 px
         // wide photo no wider than the screen, width / pix is 27 by integer division, so scale is
         // about 37.04 and the result is about 27 px wide. A photo wider than a 1080 px screen is
         // scaled to about 1080 / 36 = 30 px wide instead.
         float scale = width > ScreenUtil.getScreenWidth(mActivity) ? (float) width / (ScreenUtil.getScreenWidth(mActivity) / pix) : (float) width / (width / pix);
         Matrix matrix = new Matrix();
         matrix.setScale(1/scale, 1/scale);
         Bitmap sourceMosaicBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,width,height, matrix, false);
         // A narrow result is enlarged to 200 px wide with filtering off, so the blocks keep hard
         // edges. For example, 27 px gives s of about 7.41. setScale replaces the earlier scale on
         // the reused matrix.
         if(sourceMosaicBitmap.getWidth() < 200) {
             float s = 200/(float)sourceMosaicBitmap.getWidth();
             matrix.setScale(s, s);
             sourceMosaicBitmap = Bitmap.createBitmap(sourceMosaicBitmap, 0, 0,sourceMosaicBitmap.getWidth(),sourceMosaicBitmap.getHeight(), matrix, false);
         }
         shaderPen.setShaderMode(0);
         shaderPen.setShaderBitmap(sourceMosaicBitmap);
         }else if(currentMosaicEntity.getShaderPath().equals("mosaic/1_shader.webp")) {
             int width = currentBitmap.getWidth();
             int height = currentBitmap.getHeight();
             int pix = DensityUtil.dp2px(mActivity, 8.0f);
             // Same downscale as the first case, but with 8dp blocks. The small bitmap is blurred
             // with radius 5 and enlarged to at least 720 px wide.
             float scale = width > ScreenUtil.getScreenWidth(mActivity) ? (float) width / (ScreenUtil.getScreenWidth(mActivity) / pix) : (float) width / (width / pix);
             Matrix matrix = new Matrix();
             matrix.setScale(1/scale, 1/scale);
             Bitmap sourceMosaicBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,width,height, matrix, false);
             sourceMosaicBitmap = BitmapBlur.blur(sourceMosaicBitmap, 5);
             if(sourceMosaicBitmap.getWidth() < 720) {
                 float s = 720/(float)sourceMosaicBitmap.getWidth();
                 matrix.setScale(s, s);
                 sourceMosaicBitmap = Bitmap.createBitmap(sourceMosaicBitmap, 0, 0,sourceMosaicBitmap.getWidth(),sourceMosaicBitmap.getHeight(), matrix, false);
             }
             shaderPen.setShaderMode(1);
             shaderPen.setShaderBitmap(sourceMosaicBitmap);
         }else{
             // try-with-resources closes the asset stream. If opening or decoding throws, the
             // stack trace is printed only in debug builds, and shaderPen keeps whatever shader
             // bitmap it had before.
             try (InputStream in = mActivity.getAssets().open(currentMosaicEntity.getShaderPath())) {
                 Bitmap sourceMosaicBitmap = BitmapFactory.decodeStream(in);
                 shaderPen.setShaderMode(2);
                 shaderPen.setShaderBitmap(sourceMosaicBitmap);;
             } catch (Exception e) {
                if(LibConfig.DEBUG) {
                    e.printStackTrace();
                }
             }
         }
     }
}
