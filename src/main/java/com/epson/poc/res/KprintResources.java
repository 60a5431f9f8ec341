package com.epson.poc.res;

import com.epson.poc.resourceids.ResourceIds;

/**
 * The resource id getters under the name some print module files use; every getter is the one of
 * {@link ResourceIds}.
 */
public class KprintResources extends ResourceIds {
}
