/*
 * Turns an inflated view and its layout resource id into the matching binding object for this
 * app's layouts. getDataBinder switches on the layout id. It then checks that the root view's tag
 * equals the exact tag string expected for that layout before building the binding from the
 * component and the view. A layout id with no case yields null. A listed id whose root tag
 * differs, including a null tag, ends in an IllegalArgumentException. The class holds no state, so
 * each call builds a fresh binding.
 */
package android.databinding;

import android.view.View;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.*;

/**
 * The app's layout-to-binding mapper, as the data-binding compiler generates it: the layout's root
 * tag must name the layout.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Returns a new binding when the tag matches, null for a layout with no case, and throws
     * otherwise. For example, R.layout.item_project with tag "layout/item_project_0" gives an
     * ItemProjectBinding, but the same id with any other tag falls through to the throw after the
     * switch.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The tag is read once and compared by calling equals on the literal, so a null tag fails
        // every case instead of raising a NullPointerException.
        Object tag = view.getTag();
        // Each case either returns or breaks, and it breaks only on a tag mismatch. That break is
        // what routes control to the exception below the switch.
        switch (layoutId) {
            case R.layout.activity_home:
                if ("layout/activity_home_0".equals(tag)) {
                    return new ActivityHomeBinding(bindingComponent, view);
                }
                break;
            case R.layout.activity_test:
                if ("layout/activity_test_0".equals(tag)) {
                    return new ActivityTestBinding(bindingComponent, view);
                }
                break;
            case R.layout.activity_video_edit:
                if ("layout/activity_video_edit_0".equals(tag)) {
                    return new ActivityVideoEditBinding(bindingComponent, view);
                }
                break;
            case R.layout.activity_video_export:
                if ("layout/activity_video_export_0".equals(tag)) {
                    return new ActivityVideoExportBinding(bindingComponent, view);
                }
                break;
            case R.layout.activity_video_import:
                if ("layout/activity_video_import_0".equals(tag)) {
                    return new ActivityVideoImportBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_edit_apply:
                if ("layout/item_edit_apply_0".equals(tag)) {
                    return new ItemEditApplyBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_edit_materials:
                if ("layout/item_edit_materials_0".equals(tag)) {
                    return new ItemEditMaterialsBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_edit_sort:
                if ("layout/item_edit_sort_0".equals(tag)) {
                    return new ItemEditSortBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_import_directory:
                if ("layout/item_import_directory_0".equals(tag)) {
                    return new ItemImportDirectoryBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_import_picture:
                if ("layout/item_import_picture_0".equals(tag)) {
                    return new ItemImportPictureBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_import_video:
                if ("layout/item_import_video_0".equals(tag)) {
                    return new ItemImportVideoBinding(bindingComponent, view);
                }
                break;
            case R.layout.item_project:
                if ("layout/item_project_0".equals(tag)) {
                    return new ItemProjectBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_apply:
                if ("layout/layout_edit_apply_0".equals(tag)) {
                    return new LayoutEditApplyBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_clip:
                if ("layout/layout_edit_clip_0".equals(tag)) {
                    return new LayoutEditClipBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_duration:
                if ("layout/layout_edit_duration_0".equals(tag)) {
                    return new LayoutEditDurationBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_filter:
                if ("layout/layout_edit_filter_0".equals(tag)) {
                    return new LayoutEditFilterBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_partition:
                if ("layout/layout_edit_partition_0".equals(tag)) {
                    return new LayoutEditPartitionBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_sort:
                if ("layout/layout_edit_sort_0".equals(tag)) {
                    return new LayoutEditSortBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_edit_transition:
                if ("layout/layout_edit_transition_0".equals(tag)) {
                    return new LayoutEditTransitionBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_export_doing:
                if ("layout/layout_export_doing_0".equals(tag)) {
                    return new LayoutExportDoingBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_export_fail:
                if ("layout/layout_export_fail_0".equals(tag)) {
                    return new LayoutExportFailBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_export_options:
                if ("layout/layout_export_options_0".equals(tag)) {
                    return new LayoutExportOptionsBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_export_success:
                if ("layout/layout_export_success_0".equals(tag)) {
                    return new LayoutExportSuccessBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_header_edit:
                if ("layout/layout_header_edit_0".equals(tag)) {
                    return new LayoutHeaderEditBinding(bindingComponent, view);
                }
                break;
            case R.layout.layout_header_import:
                if ("layout/layout_header_import_0".equals(tag)) {
                    return new LayoutHeaderImportBinding(bindingComponent, view);
                }
                break;
            // Layout ids with no case are not handled here, so null is returned rather than an
            // error.
            default:
                return null;
        }
        // Reached only after a known layout's tag mismatch. The message names the layout by its
        // resource entry name, resolved through the view's resources, and shows the tag actually
        // received.
        throw new IllegalArgumentException("The tag for layout " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
}
