// Stand-in for the data-binding mapper of the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe),
// not the real library: like the base adapters' mapper, it binds no layouts of its own.
package com.yanzhenjie.recyclerview.swipe;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
