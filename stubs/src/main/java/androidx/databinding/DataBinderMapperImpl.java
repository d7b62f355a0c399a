// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data-binding
// compiler writes for an app (not the real library). It merges the project's module mappers: the
// app's own mapper, which names its modules through collectDependencies, and those modules by name,
// so each one binds as soon as its classes are in the program.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.s22.launcher.DataBinderMapperImpl");
        addMapper("com.example.search.DataBinderMapperImpl");
        addMapper("com.solririo.iconpack.DataBinderMapperImpl");
        addMapper("com.welrovan.editlib.DataBinderMapperImpl");
        addMapper("com.welrovan.lib.theme.DataBinderMapperImpl");
        addMapper("com.welrovan.select.DataBinderMapperImpl");
        addMapper("com.welrovan.select.list.DataBinderMapperImpl");
        addMapper("com.welrovan.sidebar.DataBinderMapperImpl");
    }
}
