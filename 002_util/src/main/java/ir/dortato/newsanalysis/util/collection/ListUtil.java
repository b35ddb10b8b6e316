package ir.dortato.newsanalysis.util.collection;

import java.util.List;

public class ListUtil
{
    
    /**
     * The number of elements in all the inner lists together.
     */
    public static int getSize (List<? extends List<?>> lists)
    {
        int size = 0;
        for (List<?> list : lists)
            size += list.size ();
        return size;
    }
    
}
