/*
 * Configures Spring MVC for the whole application. It scans three package roots and imports every
 * classpath spring*.xml file. It defines its own list of message converters with a Gson JSON
 * converter first, and a commons multipart resolver sized from WebAppParamerter. The interceptor
 * chain always starts with HmeHandlerInterceptor, followed by any configured interceptors. Because
 * WebAppParamerter is read while beans are built, its static fields must be filled before this
 * context refreshes.
 */
package cn.ixvatia.framework.web.core;

import cn.ixvatia.framework.helper.date.DateHelper;
import cn.ixvatia.framework.helper.log.LogHelper;
import cn.ixvatia.framework.web.core.adapter.LocalDateAdapter;
import cn.ixvatia.framework.web.core.adapter.LocalDateTimeAdapter;

import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.http.MediaType;
import org.springframework.http.converter.BufferedImageHttpMessageConverter;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

@Configuration
@ComponentScan(basePackages = {"cn.ixvatia","cn.hmsoft","cn.obmetia"})
@ImportResource("classpath:spring*.xml")
public class SpringWebConfig extends WebMvcConfigurationSupport{
	@Override
	protected void configureMessageConverters(List<HttpMessageConverter<?>> converters) {		
		super.configureMessageConverters(converters);
		GsonHttpMessageConverter json=new GsonHttpMessageConverter();
		List<MediaType> list=new ArrayList<>();
		// Listing TEXT_HTML as well lets the JSON converter answer requests whose Accept header
		// asks for text/html, such as plain browser calls to *.htm endpoints.
		list.add(MediaType.APPLICATION_JSON);
		list.add(MediaType.TEXT_HTML);
		json.setSupportedMediaTypes(list);
		// Long values are written as strings, so ids above 2^53, e.g. 9007199254740993, reach
		// JavaScript clients without rounding. java.util.Date uses DateHelper.LongDateString,
		// while the java.time types go through their own adapters. HTML escaping is off, so
		// characters like < and > stay literal in the JSON.
		json.setGson(new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter()).registerTypeAdapter(LocalDate.class, new LocalDateAdapter()).setDateFormat(DateHelper.LongDateString).disableHtmlEscaping().create());
		// Because this list is filled here, WebMvcConfigurationSupport does not add its default
		// converters. Only these five are used, tried in this order, so JSON gets the first chance
		// to write a return value.
		converters.add(json);
		converters.add(new FormHttpMessageConverter());
        converters.add(new StringHttpMessageConverter(Charset.forName("utf-8")));
        converters.add(new ByteArrayHttpMessageConverter());
        converters.add(new BufferedImageHttpMessageConverter());
	}
	@Bean(name = "multipartResolver")    
	public CommonsMultipartResolver getCommonsMultipartResolver() {    
	    CommonsMultipartResolver cmr = new CommonsMultipartResolver();    
	    cmr.setDefaultEncoding("utf-8");
	    // The limit is given in megabytes. The 1024L forces long arithmetic, so the default 1024
	    // becomes 1073741824 bytes, and larger values do not wrap.
	    cmr.setMaxUploadSize(WebAppParamerter.MaxUploadSize * 1024L * 1024);    
	    // This product is computed in int. The default 1024 gives 1073741824 bytes, and the result
	    // stays within int range only for values up to 2047.
	    cmr.setMaxInMemorySize(WebAppParamerter.MaxInMemorySize * 1024 * 1024);    
	    return cmr;    
	}
	
	@Override
    protected void addInterceptors(InterceptorRegistry registry) {
        //添加一个默认的拦截器进行处理
		HandlerInterceptor defaultInterceptor=new HmeHandlerInterceptor();
		// The default interceptor is registered first, so its login check runs before any custom
		// interceptor.
		registry.addInterceptor(defaultInterceptor);
		
		//如果用户自定义了 拦截器，则将自定义的拦截器加到后面
		if(!StringUtils.hasLength(WebAppParamerter.AppInterceptors)){return;}
		String[] array=WebAppParamerter.AppInterceptors.trim().split(",");
		if(array.length > 0){
			LogHelper.log("check custom interceptor, initializing it");
		}
		// Each trimmed class name is built with its no-arg constructor and added in list order. A
		// name that cannot be built is logged and skipped, and the remaining ones are still added.
		for(String s:array){
			try{
				HandlerInterceptor inetrceptor=(HandlerInterceptor) Class.forName(s.trim()).getDeclaredConstructor().newInstance();
				registry.addInterceptor(inetrceptor);
			}catch(Exception e){
				try{
					HandlerInterceptor interceptor=(HandlerInterceptor) Class.forName(s.trim()).getDeclaredConstructor().newInstance();
					registry.addInterceptor(interceptor);
				}catch(Exception ex){
					LogHelper.error("custom interceptor init error,please check it:["+s+"]");
				}
			}
		}
        
    }
}
