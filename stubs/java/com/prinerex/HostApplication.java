// Stand-in for the host program.
package com.prinerex;

import com.prinerex.infrastructure.security.RolesManager;
import com.prinerex.infrastructure.store.Setting;
import com.prinerex.infrastructure.store.SettingValue;
import com.prinerex.managers.security.AuthorizationManager;
import com.prinerex.models.node.Question;
import com.prinerex.models.user.User;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.InjectionPoint;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Scope;
import org.springframework.core.ResolvableType;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.env.Environment;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

@SpringBootApplication
@EnableMethodSecurity(securedEnabled = true)
public class HostApplication {

    public static void main(String[] args) {
        SpringApplication.run(HostApplication.class, args);
    }

    // No URL rules: the annotations on the handlers decide.
    @Bean
    SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return http.csrf().disable().formLogin().and().httpBasic().and().build();
    }

    @Bean
    UserDetailsService userDetailsService(AuthorizationManager authManager, RolesManager rolesManager) {
        return name -> authManager.getAuthoritablesByName(name).stream().map(User.class::cast).findFirst()
                .map(user -> org.springframework.security.core.userdetails.User.withUsername(name).password(user.getPassword())
                        .authorities(rolesManager.getRoles(user.getRoleSet()).toArray(new String[0])).build())
                .orElseThrow(() -> new UsernameNotFoundException(name));
    }

    @Bean
    Converter<String, Question> questionConverter(EntityManager em) {
        return new Converter<>() {
            @Override
            public Question convert(String id) {
                return em.find(Question.class, Long.valueOf(id));
            }
        };
    }

    // Each @Setting field gets its setting, read when asked.
    @Bean
    @Scope("prototype")
    SettingValue<?> settingValue(InjectionPoint point, Environment env) {
        Class<?> type = ResolvableType.forField(point.getField()).getGeneric(0).resolve();
        String key = point.getAnnotation(Setting.class).value();
        return new SettingValue<>(() -> env.getProperty(key, type));
    }
}
