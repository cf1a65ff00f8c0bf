/*
 * Resolves and caches the table metadata that the SQL providers use to build statements. The path
 * from getEntity() runs from the mapper context to the mapper class, then to the model class given
 * as the first type argument of its first generic interface, then to a DatabaseTableBean built
 * from the HmeTable and HmeColumn annotations and the private instance fields. Two static
 * concurrent maps, keyed by class name, cache the model-class step and the table step. Each cache
 * is filled by a lookup, a lock on the Class object and a second lookup, so concurrent first
 * requests for one class do not each store a bean.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;
import cn.ixvatia.framework.jdbc.annotation.HmeColumn;
import cn.ixvatia.framework.jdbc.annotation.HmeTable;
import cn.ixvatia.framework.jdbc.bean.DatabaseColumnBean;
import cn.ixvatia.framework.jdbc.bean.DatabaseTableBean;
import cn.ixvatia.framework.jdbc.bean.GenericParadigmBean;
import cn.ixvatia.framework.jdbc.context.MapperInterfaceContext;
import cn.ixvatia.framework.jdbc.interceptor.MapperMethodInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HmeProviderFactory {
	
	/**
	 * Single shared instance; the static getEntity methods delegate to it.
	 */
	private static final HmeProviderFactory INSTANCE = new HmeProviderFactory();
	/**
	 * Mapper class name to the bean holding its model class.
	 */
	private static volatile Map<String, GenericParadigmBean> GENERIC_PARADIGM_CLASS_MAP = new ConcurrentHashMap<String, GenericParadigmBean>();
	/**
	 * Model class name to its processed table metadata.
	 */
	private static volatile Map<String, DatabaseTableBean> TABLE_BEAN_MAP = new ConcurrentHashMap<String, DatabaseTableBean>();
	
	private HmeProviderFactory() {}
	
	public static HmeProviderFactory getInstance() {
		return INSTANCE;
	}
	
	//当前 mapper 泛型对应的 model 表信息
	public static DatabaseTableBean getEntity() {
		// Needs MapperMethodInterceptor.getContext() to return the context of the mapper being
		// invoked, whose class name is the mapper class.
		MapperInterfaceContext info = MapperMethodInterceptor.getContext();
		GenericParadigmBean genericParadigmBean = INSTANCE.getGenericParadigmByClass(info.getClassName());
		return INSTANCE.getTableByClass(genericParadigmBean.getTargetModelClassName());
	}
	
	public static DatabaseTableBean getEntity(Class<?> clazz) {
		return INSTANCE.getTableByClass(clazz);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public GenericParadigmBean getGenericParadigmByClass(Class<?> targetClass) {
		if(targetClass == null) {
			return null;
		}
		GenericParadigmBean bean = GENERIC_PARADIGM_CLASS_MAP.get(targetClass.getName());
		if(bean != null) {
			return bean;
		}
		// The second lookup inside the lock catches a bean stored by a thread that held the lock
		// first.
		synchronized(targetClass) {
			bean = GENERIC_PARADIGM_CLASS_MAP.get(targetClass.getName());
			if(bean != null) {
				return bean;
			}
			Type[] genType = targetClass.getGenericInterfaces();
			if (CollectionHelper.isEmpty(genType)) {
				return null;
			}
			Type[] genericType = (((ParameterizedType) (genType[0])).getActualTypeArguments());
			if (CollectionHelper.isEmpty(genericType)) {
				return null;
			}
			bean = new GenericParadigmBean();
			bean.setTargetModelClassName((Class)genericType[0]);
			GENERIC_PARADIGM_CLASS_MAP.put(targetClass.getName(), bean);
			return bean;
		}
	}
	
	public DatabaseTableBean getTableByClass(Class<?> targetClass) {
		if(targetClass == null) {
			return null;
		}
		DatabaseTableBean entity = TABLE_BEAN_MAP.get(targetClass.getName());
		if(entity != null) {
			return entity;
		}
		synchronized(targetClass) {
			entity = TABLE_BEAN_MAP.get(targetClass.getName());
			if(entity != null) {
				return entity;
			}
			entity = getTableFromTargetClass(targetClass);
			// dealColumns runs before the put, so other threads only ever see processed beans.
			entity.dealColumns();
			TABLE_BEAN_MAP.put(targetClass.getName(), entity);
			return entity;
		}
	}
	
	private DatabaseTableBean getTableFromTargetClass(Class<?> targetClass) {
		HmeTable table = targetClass.getAnnotation(HmeTable.class);
		String tableName;
		if(table != null && StringHelper.hasValue(table.name())) {
			tableName = table.name();
		}else {
			// Without an annotated name, the table name is StringHelper.toColumnName applied to
			// the simple class name.
			tableName = StringHelper.toColumnName(targetClass.getSimpleName());
		}
		
		DatabaseTableBean entity = new DatabaseTableBean();
		entity.setClassName(targetClass);
		entity.setTableName(tableName);
		if(table != null && StringHelper.hasValue(table.key())) {
			// The key is lower-cased, so "TSY_ID" is stored as "tsy_id".
			entity.setPrimaryKeyColumnName(table.key().toLowerCase());
		}
		
		List<Field> fields = getAllFields(targetClass);
		List<DatabaseColumnBean> columnsList = new ArrayList<>();
		for(Field field : fields) {
			// Only private non-static fields become columns; public, protected, package-private
			// and static fields are skipped.
			if(!Modifier.isPrivate(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			DatabaseColumnBean column = getColumnByField(field);
			columnsList.add(column);
		}
		entity.setColumns(columnsList);
		return entity;
	}
	
	/**
	 * The column name is the annotation's name when set, otherwise the field name. Without
	 * HmeColumn the column is non-unique, nullable, insertable and updatable, with length 0.
	 * jdbcType is always left null.
	 */
	private DatabaseColumnBean getColumnByField(Field field) {
		HmeColumn column = field.getAnnotation(HmeColumn.class);
		String columnName = null;
		boolean unique = false;
		boolean nullable = true;
		boolean insertable = true;
		boolean updatable = true;
		int length = 0;
		
		if(column != null) {
			if(StringHelper.hasValue(column.name())) {
				columnName = column.name();
			}else {
				columnName = field.getName();
			}
			
			unique = column.unique();
			nullable = column.nullable();
			insertable = column.insertable();
			updatable = column.updatable();
			length = column.length();
		}else {
			columnName = field.getName();
		}
		
		DatabaseColumnBean col = new DatabaseColumnBean();
		col.setColumnName(columnName);
		col.setFieldName(field.getName());
		col.setInsertable(insertable);
		col.setJavaType(field.getType());
		col.setJdbcType(null);
		col.setLength(length);
		col.setNullable(nullable);
		col.setUniqueKey(unique);
		col.setUpdatable(updatable);
		return col;
	}
	
	/**
	 * Recurses up the superclass chain until Object, listing the class's own declared fields
	 * before the inherited ones, nearest superclass first.
	 */
	private List<Field> getAllFields(Class<?> clazz){
        List<Field> result = new LinkedList<Field>();
        Collections.addAll(result, clazz.getDeclaredFields());
        Class<?> superClass = clazz.getSuperclass();
        if (superClass.equals(Object.class)){
            return result;
        }
        result.addAll(getAllFields(superClass));
       return result;
    }
	
}
