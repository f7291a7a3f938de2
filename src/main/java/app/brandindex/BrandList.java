package app.brandindex;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The brand index (Brand.index): hot groups with their brands, and the brands grouped by section
 * name, both in server order.
 */
public class BrandList {
    public LinkedHashMap<HotGroup, ArrayList<Brand>> hotBrands = new LinkedHashMap<>();
    public LinkedHashMap<String, ArrayList<Brand>> sectionBrands = new LinkedHashMap<>();

    public BrandList() {
    }
}
