package ixvaZa.gtgroup;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class carrying the data binding build information for this module.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
