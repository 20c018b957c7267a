/*
 * An image view that serves as a drop target while items are dragged. When a drag starts it slides
 * into view and may pad the workspace and dock. It registers its screen rectangle with the drag
 * layer and works out the package behind the dragged app or widget. Entering and leaving the zone
 * flip its background transition. A drop of an item with container -1 opens that package's details
 * settings, or the MainMoreApps activity when no package was found. Any other dropped item is
 * removed from the model and folders, has its widget id released, and is deleted from and re-added
 * to the database at the same container and cell. onDragEnd undoes the visuals. setLauncher,
 * setDragController and a TransitionDrawable background must all be in place before any drag
 * reaches this view.
 */
package com.syderen.smartcode.dmlauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calderia.mydata.MainMoreApps;

/**
 * Drop target that opens the application details of a dragged item.
 */
public class InfoZone extends ImageView implements DropTarget, DragController.DragListener {

    /**
     * Placement codes held in mPosition. They choose the slide direction and the padding and
     * full-screen handling. POSITION_NONE turns the zone off, because acceptDrop then returns
     * false and onDragStart returns at once.
     */
    private static final int POSITION_NONE = 0;
    private static final int POSITION_TOP = 1;
    private static final int POSITION_TOP_SHRINK = 3;
    private static final int POSITION_BOTTOM_SHRINK = 4;

    private static final int ANIMATION_DURATION = 200;
    private static final int TRANSITION_DURATION = 250;
    
    /**
     * Height in dp, which the constructors scale by display density; for example 25 × 2.0 gives 50
     * pixels of padding.
     */
    private static final int STATUS_BAR_HEIGHT = 25;

    private static final String LOG_TAG = "InfoZone";

    private Launcher mLauncher;
    private DragLayer mDragLayer;
    private TransitionDrawable mTransition;
    private AnimationSet mInAnimation;
    private AnimationSet mOutAnimation;

    private boolean mTrashMode;

    /**
     * Reused buffer for getLocationOnScreen, so a drag start allocates no new array.
     */
    private final int[] mLocation = new int[2];

    /**
     * Starts at -1, which matches no POSITION constant. With that value acceptDrop returns true
     * and onDragStart goes ahead, but neither shrink branch nor fullScreenRestore runs, and the
     * animations slide from below.
     */
    private int mPosition = -1;
    /**
     * Screen rectangle handed to the drag layer as its delete region for the length of one drag.
     */
    private final RectF mRegion = new RectF();
    
    private Context mContext;
    
    /**
     * onDragEnd opens the details screen only when this is true and mUninstallPkg is not null.
     */
    private boolean mShouldUninstall = false;
    /**
     * Package resolved in onDragStart. Null means no details screen, so onDrop opens MainMoreApps
     * instead.
     */
    private String mUninstallPkg = null;
    
    private int mStatusBarHeight = STATUS_BAR_HEIGHT;

    public InfoZone(Context context) {
        super(context);
        mContext = context;
        
        final float scale = getResources().getDisplayMetrics().density;
        // The two-argument constructor delegates to the three-argument one, so every constructor
        // ends with the scaled height.
        mStatusBarHeight = Math.round(STATUS_BAR_HEIGHT * scale);
        
    }

    public InfoZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // The styled attributes are obtained and recycled without any value being read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InfoZone, defStyle, 0);        
        a.recycle();

        final float scale = getResources().getDisplayMetrics().density;
        mStatusBarHeight = Math.round(STATUS_BAR_HEIGHT * scale);
        
    }

    public InfoZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
        // Only the placement decides; the coordinates, source and item are not examined.
        return mPosition != POSITION_NONE;
    }

    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo, Rect recycle) {
        // Returning null means no drop location is estimated for this target.
        return null;
    }

    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {

    	// dragInfo must be an ItemInfo; any other type throws ClassCastException here.
    	ItemInfo item = (ItemInfo) dragInfo;
    	
    	// The quick-action popup is dismissed before any activity starts or the model changes.
    	mLauncher.dismissQuickActionWindow();
    	
    	// An item with container -1 is never removed; it only leads to a settings screen or to
    	// MainMoreApps.
    	if(item.container == -1) {
    		    		
    		// Null here when onDragStart found no package, found the launcher's own package, or
    		// saw IdmyAds equal to 0.
    		if(mUninstallPkg == null) {
    			Intent moreAppsIntent = new Intent(mLauncher, MainMoreApps.class);
    			mLauncher.startActivity(moreAppsIntent);    			
    		} else {    			
		    	try {
		        	Intent intent = new Intent();
		        
		        	// On GINGERBREAD and later the intent targets the details screen through a URI
		        	// such as "package:com.example.app". Below that level it is started with no
		        	// action or data.
		        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		        		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		        		Uri uri = Uri.fromParts("package", mUninstallPkg, null);
		        		intent.setData(uri);
		        	}
		        
		        	getContext().startActivity(intent);
		        
		        } catch (Exception e) {
		            // Failures such as no matching activity are logged instead of being thrown to
		            // the drag code.
		            Log.e("DeleteZone", "Eror: " + e);
		        }
    		}
    	} else {
    		
	        final LauncherModel model = Launcher.getLauncherModel();        

	        // A desktop item (container -100) leaves the model's desktop lists, and widgets go
	        // through their own removal call.
	        if (item.container == -100) {
	            if (item instanceof LauncherAppWidgetInfo) {
	                model.removeDesktopAppWidget((LauncherAppWidgetInfo)item);
	            } else {
	                model.removeDesktopItem(item);
	            }
	        } else if (source instanceof UserFolder) {
	            final UserFolder userFolder = (UserFolder) source;
	            final UserFolderInfo userFolderInfo = (UserFolderInfo) userFolder.getInfo();
	            model.removeUserFolderItem(userFolderInfo, item);
	        }
	        
	        // A dropped folder also has its contents' rows deleted and is then dropped from the
	        // model's folder list.
	        if (item instanceof UserFolderInfo) {
	            final UserFolderInfo userFolderInfo = (UserFolderInfo) item;
	            LauncherModel.deleteUserFolderContentsFromDatabase(mLauncher, userFolderInfo);
	            model.removeUserFolder(userFolderInfo);
	        } else if (item instanceof LauncherAppWidgetInfo) {
	            final LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) item;
	            final LauncherAppWidgetHost appWidgetHost = mLauncher.getAppWidgetHost();
	            // The widget's scroll binding is removed. Its id is released only when a host
	            // exists.
	            mLauncher.getWorkspace().unbindWidgetScrollableId(launcherAppWidgetInfo.appWidgetId);
	            if (appWidgetHost != null) {
	                appWidgetHost.deleteAppWidgetId(launcherAppWidgetInfo.appWidgetId);
	            }
	        } 
	        
	        // The row is deleted and then added again with the item's unchanged container, screen
	        // and cell, so the item is written back at its current place.
	        LauncherModel.deleteItemFromDatabase(mLauncher, item);
	        
	        LauncherModel.addItemToDatabase(mContext, item,
	                item.container,
	                item.screen, item.cellX, item.cellY, true);
	        
    	}
    		
    }

    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
        
    	final ItemInfo item = (ItemInfo) dragInfo;
        
    	// reverseTransition toggles between the two layers, and onDragExit toggles back.
    	// resetTransition in onDragStart makes each drag begin from the first layer.
    	mTransition.reverseTransition(TRANSITION_DURATION);
        
        if(item instanceof ApplicationInfoCustom) {
        	
        }
        else if (item instanceof LauncherAppWidgetInfo) {
            
        }
        
    }

    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    	
    }

    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
        mTransition.reverseTransition(TRANSITION_DURATION);        
    }

    public void onDragStart(View v, DragSource source, Object info, int dragAction) {
    	
    	// When the zone is off nothing is set up, and mTrashMode stays false so onDragEnd skips
    	// the teardown.
    	if(mPosition == POSITION_NONE) return;

        final ItemInfo item = (ItemInfo) info;
        // Cleared before the null check, so no package from an earlier drag carries over.
        mUninstallPkg = null;
        
        if(item == null) return;

        // Records that setup ran, so onDragEnd knows there is something to undo.
        mTrashMode = true;
        createAnimations();
        
        final int[] location = mLocation;
        // The position is read here, before the workspace relayout requested below takes effect.
        getLocationOnScreen(location);
        
        // Bottom shrink pads the bottom of the workspace and the dock by the status bar height,
        // then makes the launcher full screen for the length of the drag.
        if(mPosition == POSITION_BOTTOM_SHRINK){
	        mLauncher.getWorkspace().setPadding(0, 0, 0, mStatusBarHeight);
	        mLauncher.setDockPadding(mStatusBarHeight);
			mLauncher.fullScreenTemporary(true);
        } else if(mPosition == POSITION_TOP_SHRINK){
	        mLauncher.getWorkspace().setPadding(0, mStatusBarHeight, 0, 0);
			mLauncher.fullScreenTemporary(true);
			if(mLauncher.isScreenLandscape()) {
				mLauncher.setDockPadding(-mStatusBarHeight);
			} else {
				mLauncher.setDockPadding(0);
			}
        } 
        mLauncher.getWorkspace().requestLayout();
        
        // The region covers the view's width and height from its screen origin; for example,
        // origin (0, 50) with size 480×60 gives (0, 50)–(480, 110).
        mRegion.set(location[0], location[1],location[0] + getRight() - getLeft(),
                location[1] + getBottom() - getTop());
        mDragLayer.setDeleteRegion(mRegion);      
               
        mTransition.resetTransition();
        
        // The slide-in animation starts before the view is made visible.
        startAnimation(mInAnimation);
        setVisibility(VISIBLE);
        
        if(item instanceof ApplicationInfoCustom) {
        	try {   
        		ApplicationInfoCustom appInfo = (ApplicationInfoCustom) item;
        		// The package comes from the icon resource when there is one; otherwise it is
        		// resolved from the item's launch intent through PackageManager.
        		if(appInfo.iconResource != null) {
                    mUninstallPkg = appInfo.iconResource.packageName;
                } else { 
	        		PackageManager mgr = getContext().getPackageManager();
	        		ResolveInfo res = mgr.resolveActivity(appInfo.intent, 0);    
	        		mUninstallPkg = res.activityInfo.packageName;
                }
        		
        		// The launcher's own package is left out, compared by this class's Java package
        		// name.
        		if(this.getClass().getPackage().getName().equals(mUninstallPkg)) {
        			mUninstallPkg = null;
        		}
        		
                // An item with IdmyAds equal to 0 also ends up with no package.
                if(appInfo.IdmyAds == 0) {
                    mUninstallPkg = null;
                }
        		               
             } catch (Exception e) {
                 // Any exception while resolving leaves mUninstallPkg null.
                 Log.w(LOG_TAG, "Could not load shortcut icon: " + item);
                 mUninstallPkg = null;
             }
        } else if(item instanceof LauncherAppWidgetInfo) {
        	
        	LauncherAppWidgetInfo appwidget = (LauncherAppWidgetInfo)item;
	    	// A widget takes its provider's package. When the widget id is unknown the manager
	    	// returns null and the package stays null.
	    	AppWidgetProviderInfo aw = AppWidgetManager.getInstance(mLauncher).getAppWidgetInfo(appwidget.appWidgetId);
	        if (aw != null) {
	            mUninstallPkg = aw.provider.getPackageName();
	        }
        	
        }
    }

    public void onDragEnd() {
        // Teardown runs only for drags that got through the setup in onDragStart.
        if (mTrashMode) {
            mTrashMode = false;
            
            // Clearing the delete region ends the drag layer's use of this view's rectangle.
            mDragLayer.setDeleteRegion(null);
            startAnimation(mOutAnimation);
            setVisibility(INVISIBLE);
            
            // Padding goes back to zero whatever the position was.
            mLauncher.getWorkspace().setPadding(0, 0, 0, 0);
            mLauncher.setDockPadding(0);
            
            // Full screen is restored only for the shrink positions, the same ones that called
            // fullScreenTemporary.
            if(mPosition == POSITION_BOTTOM_SHRINK || mPosition == POSITION_TOP_SHRINK)
            	mLauncher.fullScreenRestore();         
            
            mLauncher.getWorkspace().requestLayout();
        }
        
        // Builds the same settings intent as onDrop, after the teardown, and ignores any
        // exception.
        if(mShouldUninstall && mUninstallPkg != null) {
        	
        	try {
                Intent intent = new Intent();
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                	intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                	Uri uri = Uri.fromParts("package", mUninstallPkg, null);
                	intent.setData(uri);
                }
                
                getContext().startActivity(intent);
                
            } catch (Exception e) { }
        	
        }
    }

    @SuppressWarnings("deprecation")
    private void createAnimations() {
        // Both animations are built once and cached, so their direction stays fixed by the
        // mPosition seen at the first drag.
        if (mInAnimation == null) {
            final AnimationSet animation = new FastAnimationSet();
            animation.setInterpolator(new AccelerateInterpolator());
            
            animation.addAnimation(new AlphaAnimation(0.0f, 1.0f));                

            // Top placements slide in from one view height above (-1.0 relative to self) down to
            // the resting place; all other placements slide in from one height below.
            if (mPosition == POSITION_TOP || mPosition == POSITION_TOP_SHRINK) {
                animation.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f));
            } else {
                animation.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f));
            }
         
            animation.setDuration(ANIMATION_DURATION);
            mInAnimation = animation;
        }
        
        if (mOutAnimation == null) {
            final AnimationSet animation = new FastAnimationSet();
            animation.setInterpolator(new AccelerateInterpolator());      
            
            animation.addAnimation(new AlphaAnimation(1.0f, 0.0f));

            // The exit animation mirrors the entry, going from the resting place to one height
            // above or below while fading out.
            if (mPosition == POSITION_TOP || mPosition == POSITION_TOP_SHRINK) {
                animation.addAnimation(new FastTranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f));
            } else {
                animation.addAnimation(new FastTranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f));
            }
            
            animation.setDuration(ANIMATION_DURATION);
            mOutAnimation = animation;
        }
    }

    /**
     * Must be called before a drag, because every drag and drop handler calls into the launcher.
     */
    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }
    
    /**
     * Supplies the drag layer that receives the delete region on drag start and its clearing on
     * drag end.
     */
    void setDragController(DragLayer dragLayer) {
        mDragLayer = dragLayer;
    }

    /**
     * Any background set here must be a TransitionDrawable, otherwise the cast throws. The drag
     * handlers use the stored drawable.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        mTransition = (TransitionDrawable) d;
    }

    /**
     * Passing false means the children do not share the set's interpolator. The overrides report
     * that only the transformation matrix changes, never the bounds.
     */
    private static class FastAnimationSet extends AnimationSet {
        FastAnimationSet() {
            super(false);
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    /**
     * A translate animation that reports the same matrix-only change as FastAnimationSet; the exit
     * animation uses it for its slide.
     */
    private static class FastTranslateAnimation extends TranslateAnimation {
        public FastTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
                int fromYType, float fromYValue, int toYType, float toYValue) {
            super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType,
                    toYValue);
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }
}
