/*
 * Spring configuration for the data layer: it builds one Hikari pool from JdbcProperty, shares it
 * with the transaction manager and the MyBatis session factory, and registers two advisors. One
 * advisor wraps methods of @HmeMapper types with MapperMethodInterceptor, and the other applies
 * name-based transaction rules to Service methods in the cn.ixvatia and cn.obmetia packages.
 * Mapper interfaces are discovered from the three scanned packages.
 */
package cn.ixvatia.framework.jdbc.core;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.jdbc.annotation.HmeMapper;
import cn.ixvatia.framework.jdbc.interceptor.HmePageInterceptor;
import cn.ixvatia.framework.jdbc.interceptor.MapperMethodInterceptor;
import cn.ixvatia.framework.jdbc.wrapper.HmeObjectWrapperFactory;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.aopalliance.aop.Advice;
import org.apache.ibatis.logging.log4j2.Log4j2Impl;
import org.apache.ibatis.logging.stdout.StdOutImpl;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.aop.Pointcut;
import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.RegexpMethodPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.util.StringUtils;

@Configuration
@EnableAspectJAutoProxy
@EnableTransactionManagement
@MapperScan(value = { "cn.ixvatia.data.mapper", "cn.ixvatia.data.module", "cn.obmetia.data" })
public class SpringJdbcConfig {
	/**
	 * 创建Hikari数据连接池
	 */
	@Bean(destroyMethod = "close", name = "dataSource")
	public DataSource getDataSource() {
		HikariDataSource ds = new HikariDataSource(); // hikari 数据连接池
		
		ds.setJdbcUrl(JdbcProperty.JdbcUrl);
		ds.setUsername(JdbcProperty.JdbcUser);
		ds.setPassword(JdbcProperty.JdbcPassword);
		// Only the exact value Active makes pooled connections read-only; any other value,
		// including null, leaves them writable, because equals is called on the literal.
		if("Active".equals(AppParamerter.DatabaseReadonly))
			ds.setReadOnly(true);
		else
			ds.setReadOnly(false);
		// The driver class is set only when one is configured; otherwise Hikari resolves a driver
		// from the JDBC URL.
		if (StringUtils.hasLength(JdbcProperty.JdbcDriverClass)) {
			ds.setDriverClassName(JdbcProperty.JdbcDriverClass);
		}
		// 配置连接池属性
		ds.setConnectionTimeout(JdbcProperty.JdbcConnectionTimeout);
		ds.setIdleTimeout(JdbcProperty.JdbcMaxIdletime);
		ds.setMaxLifetime(JdbcProperty.JdbcMaxLifetime);
		ds.setMinimumIdle(JdbcProperty.JdbcMinimumIdle);
		ds.setMaximumPoolSize(JdbcProperty.JdbcMaximumPoolSize);
		return ds;
	}

	/**
	 * 事务管理控制器,声明式事务注解
	 */
	@Bean(name = "transactionManager")
	public DataSourceTransactionManager getDataSourceTransactionManager() {
		DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
		// Calling getDataSource() here does not build a second pool: in a @Configuration class
		// Spring intercepts calls between @Bean methods and returns the singleton dataSource, so
		// transactions and MyBatis share the same connections.
		transactionManager.setDataSource(getDataSource());
		return transactionManager;
	}

	/**
	 * 创建SqlSession工厂
	 * @throws Exception
	 */
	@Bean(name = "sqlSessionFactory")
	public SqlSessionFactory getSqlSessionFactory() throws Exception {
		SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
		sqlSessionFactoryBean.setDataSource(getDataSource());
		// getObject builds the factory immediately, so the settings below are applied to the
		// already-built Configuration rather than through the factory bean.
		SqlSessionFactory sqlSessionFactory = sqlSessionFactoryBean.getObject();
		sqlSessionFactory.getConfiguration().setObjectWrapperFactory(new HmeObjectWrapperFactory());
		//关闭缓存
		sqlSessionFactory.getConfiguration().setCacheEnabled(false);
		//启用懒加载
		sqlSessionFactory.getConfiguration().setLazyLoadingEnabled(true);
		//禁用积极的懒加载，只有调用操作某属性时才触发加载
		sqlSessionFactory.getConfiguration().setAggressiveLazyLoading(false);
		//启用数据库日志记录日志输出配置
		if("Active".equals(AppParamerter.AppDatabaseStdout))
			sqlSessionFactory.getConfiguration().setLogImpl(StdOutImpl.class);
		else
			sqlSessionFactory.getConfiguration().setLogImpl(Log4j2Impl.class);
		// REUSE keeps prepared statements for reuse within a session, and generated keys are
		// requested for inserts by default.
		sqlSessionFactory.getConfiguration().setDefaultExecutorType(ExecutorType.REUSE);
		sqlSessionFactory.getConfiguration().setUseGeneratedKeys(true);
		//添加hme分页拦截器
		sqlSessionFactory.getConfiguration().addInterceptor(new HmePageInterceptor());
		return sqlSessionFactory;
	}

	/**
	 * 处理大数据类型的字段
	 */
	@Bean
	public DefaultLobHandler getDefaultLobHandler() {
		return new DefaultLobHandler();
	}

	/**
	 * 声明式事务配置
	 */
	@Bean
	public TransactionInterceptor getTransactionInterceptor() {
		TransactionInterceptor transactionInterceptor = new TransactionInterceptor();
		transactionInterceptor.setTransactionManager(getDataSourceTransactionManager());
		Properties prop = new Properties();
		// Rules are chosen by method name, and when several patterns match, the most specific one
		// wins, so findUser gets the read-only find* rule rather than *.
		prop.put("find*", "PROPAGATION_REQUIRED,readOnly");
		prop.put("get*", "PROPAGATION_REQUIRED,readOnly");
		prop.put("query*", "PROPAGATION_REQUIRED,readOnly");
		prop.put("fetch*", "PROPAGATION_REQUIRED,readOnly");
		prop.put("list*", "PROPAGATION_REQUIRED,readOnly");
		prop.put("page*", "PROPAGATION_REQUIRED,readOnly");
		// Every other method runs in a required transaction that rolls back on any Exception,
		// checked exceptions included, not only on runtime exceptions.
		prop.put("*", "PROPAGATION_REQUIRED,-Exception");
		transactionInterceptor.setTransactionAttributes(prop);
		return transactionInterceptor;
	}
	
	// 增强Mapper运行耗时
	@Bean
	public DefaultPointcutAdvisor getMybatisPointcutAdvisor() {
		// Passing true also matches the annotation on superclasses and interfaces, so a proxy
		// whose interface carries @HmeMapper is advised; methods are matched only through their
		// type's annotation.
		Pointcut pointcut = new AnnotationMatchingPointcut(HmeMapper.class, true);
		Advice advice = new MapperMethodInterceptor();
		return new DefaultPointcutAdvisor(pointcut, advice);
	}

	// 表达式匹配Service类的方法，应用声明式事务
	@Bean
	public PointcutAdvisor getPointcutAdvisor() {
		// The pattern is a Java regex matched against the class name plus the method name, not an
		// AspectJ expression, so (..) is a group of any two characters;
		// cn.ixvatia.sys.UserService.saveUser matches and gets the default transaction rule.
		PointcutAdvisor advisor = new RegexpMethodPointcutAdvisor("cn.(ixvatia|obmetia)..*Service.*(..)", getTransactionInterceptor());
		return advisor;
	}

}
